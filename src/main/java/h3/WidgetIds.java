/*
 * Integer constants keyed by view class names, the widest set among these holders. Beyond the
 * names LayoutIds also has, it adds list, grid, scroll, image, search, tab, time picker, video and
 * web views. Each value differs from the same-named constant in LayoutIds or ColorIds, so callers
 * must use the right holder.
 */
package h3;

public abstract class WidgetIds {
   /**
    * Entries are sorted by name, not by value.
    */
   public static final int button = 2131230871;
   public static final int checkBox = 2131230901;
   public static final int checkedTextView = 2131230954;
   public static final int date = 2131230966;
   public static final int expandableListView = 2131231009;
   public static final int fragment = 2131230982;
   public static final int frameLayout = 2131230977;
   public static final int gridLayout = 2131230976;
   public static final int gridView = 2131230997;
   public static final int horizontalScrollView = 2131231025;
   public static final int imageButton = 2131231175;
   public static final int imageView = 2131231185;
   public static final int linearLayout = 2131230978;
   public static final int listView = 2131230992;
   public static final int progressBar = 2131230956;
   public static final int radioButton = 2131230952;
   public static final int radioGroup = 2131230987;
   public static final int ratingBar = 2131230961;
   public static final int relativeLayout = 2131230979;
   public static final int scrollView = 2131231012;
   public static final int searchView = 2131231082;
   public static final int seekBar = 2131230957;
   public static final int space = 2131230964;
   public static final int spinner = 2131230955;
   public static final int tabHost = 2131231056;
   public static final int tableLayout = 2131230980;
   public static final int tableRow = 2131230981;
   public static final int textView = 2131230965;
   public static final int time = 2131230967;
   public static final int timePicker = 2131231227;
   public static final int toggleButton = 2131230872;
   public static final int videoView = 2131231214;
   public static final int webView = 2131231069;
}
