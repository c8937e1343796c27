/*
 * Holds int constants used as view ids. Id-prefixed and widget-style names carry fixed literal
 * values, followed by six ids for the photo row that are taken from the app's generated R.id
 * class.
 */
package l4;

// View resource identifiers.
public abstract class ViewIds {
   /**
    * The id-prefixed fields run from id1e6 to id1ef, with values 2131231206 through 2131231215,
    * one apart. They are interleaved with the widget names rather than grouped together.
    */
   public static final int id1e6 = 2131231206;
   public static final int id1e7 = 2131231207;
   /**
    * button here is 2131230897, a different number from every other l4 class's button, so a lookup
    * must use the field from the class matching the kind of id it expects.
    */
   public static final int button = 2131230897;
   public static final int id1e8 = 2131231208;
   public static final int calendarView = 2131231199;
   public static final int cardView = 2131231203;
   public static final int checkBox = 2131230946;
   public static final int checkedTextView = 2131230961;
   public static final int id1e9 = 2131231209;
   public static final int date = 2131230997;
   public static final int datePicker = 2131231198;
   public static final int id1ea = 2131231210;
   public static final int expandableListView = 2131231087;
   public static final int id1eb = 2131231211;
   public static final int fragment = 2131231073;
   public static final int frameLayout = 2131231030;
   public static final int id1ec = 2131231212;
   public static final int gridLayout = 2131231026;
   public static final int gridView = 2131231085;
   public static final int id1ed = 2131231213;
   public static final int horizontalScrollView = 2131231149;
   public static final int id1ee = 2131231214;
   public static final int imageButton = 2131231194;
   public static final int imageSwitcher = 2131231201;
   public static final int imageView = 2131231195;
   public static final int id1ef = 2131231215;
   public static final int linearLayout = 2131231051;
   public static final int listView = 2131231083;
   public static final int progressBar = 2131230965;
   public static final int radioButton = 2131230960;
   public static final int radioGroup = 2131231082;
   public static final int ratingBar = 2131230987;
   public static final int recyclerView = 2131231204;
   public static final int relativeLayout = 2131231055;
   public static final int scrollView = 2131231088;
   public static final int searchView = 2131231191;
   public static final int seekBar = 2131230985;
   public static final int space = 2131230990;
   public static final int spinner = 2131230964;
   public static final int tabHost = 2131231151;
   public static final int tableLayout = 2131231056;
   public static final int tableRow = 2131231072;
   public static final int textClock = 2131231200;
   public static final int textView = 2131230994;
   public static final int time = 2131231009;
   public static final int timePicker = 2131231197;
   public static final int toggleButton = 2131230944;
   public static final int toolBar = 2131231205;
   public static final int videoView = 2131231196;
   public static final int viewFlipper = 2131231202;
   public static final int webView = 2131231185;

   /**
    * As in StringIds, the public constructor on an abstract class allows only subclass instances,
    * and the static fields are read without one.
    */
   public ViewIds() {
   }
   // The photo row's views (m4.PhotoAdapter reads them).
   public static final int leftButton = np.com.njs.autophotos.R.id.leftButton;
   public static final int rightButton = np.com.njs.autophotos.R.id.rightButton;
   public static final int selectCheckBox = np.com.njs.autophotos.R.id.selectCheckBox;
   public static final int sizeText = np.com.njs.autophotos.R.id.sizeText;
   public static final int thumbnail = np.com.njs.autophotos.R.id.thumbnail;
   public static final int viewHolderTag = np.com.njs.autophotos.R.id.viewHolderTag;
}
