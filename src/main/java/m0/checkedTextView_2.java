/*
 * Defines the same kind of name-to-int constant table again, with values from 2131296468 to
 * 2131297260. Its own set of lettered slots runs from slotA through slotH, instead of the fifteen
 * in checkBox_2. As in the other tables, every field is a compile-time constant, so it is inlined
 * into readers and usable in constant expressions and switch labels. The name sets differ between
 * tables, so a name present here is not guaranteed in every sibling class.
 */
package m0;

public abstract class checkedTextView_2 {
    public static final int button = 2131296468;
    public static final int calendarView = 2131296905;
    public static final int cardView = 2131297094;
    public static final int checkBox = 2131296487;
    public static final int checkedTextView = 2131296571;
    public static final int date = 2131296801;
    public static final int datePicker = 2131296904;
    public static final int expandableListView = 2131296869;
    public static final int fragment = 2131296864;
    public static final int frameLayout = 2131296806;
    public static final int gridLayout = 2131296804;
    public static final int gridView = 2131296868;
    public static final int horizontalScrollView = 2131296871;
    public static final int imageButton = 2131296884;
    public static final int imageSwitcher = 2131296907;
    public static final int imageView = 2131296888;
    public static final int linearLayout = 2131296813;
    public static final int listView = 2131296867;
    public static final int progressBar = 2131296680;
    public static final int radioButton = 2131296504;
    public static final int radioGroup = 2131296865;
    public static final int ratingBar = 2131296796;
    public static final int recyclerView = 2131297095;
    public static final int relativeLayout = 2131296860;
    public static final int scrollView = 2131296870;
    public static final int searchView = 2131296882;
    public static final int seekBar = 2131296755;
    /**
     * slotA is 2131297225 but slotB is 2131297227, slotC to slotG then follow consecutively up to
     * 2131297232, and slotH jumps to 2131297260, so no slot can be derived from slotA by its
     * letter's position.
     */
    public static final int slotA = 2131297225;
    public static final int slotB = 2131297227;
    public static final int slotC = 2131297228;
    public static final int slotD = 2131297229;
    public static final int slotE = 2131297230;
    public static final int slotF = 2131297231;
    public static final int slotG = 2131297232;
    public static final int slotH = 2131297260;
    public static final int space = 2131296797;
    public static final int spinner = 2131296572;
    public static final int tabHost = 2131296872;
    public static final int tableLayout = 2131296862;
    public static final int tableRow = 2131296863;
    public static final int textClock = 2131296906;
    public static final int textView = 2131296798;
    public static final int time = 2131296803;
    public static final int timePicker = 2131296903;
    public static final int toggleButton = 2131296484;
    /**
     * toolBar, at 2131297224, is one below slotA.
     */
    public static final int toolBar = 2131297224;
    public static final int videoView = 2131296902;
    public static final int viewFlipper = 2131297073;
    public static final int webView = 2131296875;
}
