/*
 * Holds forty-two named int constants written in hexadecimal, all sharing the upper sixteen bits
 * 0x7f09 and all distinct from one another. Because they are distinct compile-time constants, any
 * of them can serve as a case label in the same switch. Like AttrIds, the class is abstract with
 * only static fields, and changing a value requires recompiling every class that uses it.
 */
package checkedTextView;

public abstract class ViewIds {
    /**
     * Declaration order does not follow value order. button (0x7f09003e) is followed by checkBox
     * (0x7f090040), while toggleButton (0x7f09003f) comes later, so code must not assume the
     * fields are sorted.
     */
    public static final int button = 0x7f09003e;
    public static final int checkBox = 0x7f090040;
    public static final int checkedTextView = 0x7f090044;
    public static final int progressBar = 0x7f09004a;
    public static final int radioButton = 0x7f090043;
    public static final int spinner = 0x7f090046;
    public static final  int toggleButton = 0x7f09003f;
    public static final  int space = 0x7f090055;
    public static final  int ratingBar = 0x7f09004d;
    public static final  int seekBar = 0x7f09004c;
    /**
     * The only single-letter name in this class; 0x7f0903d8 is its largest value.
     */
    public static final  int a = 0x7f0903d8;
    public static final  int cardView = 0x7f0903d2;
    public static final  int recyclerView = 0x7f0903d3;
    public static final  int date = 0x7f0900fb;
    public static final  int time = 0x7f0900fc;
    public static final  int textView = 0x7f0900c4;
    public static final  int relativeLayout = 0x7f090153;
    public static final  int tableLayout = 0x7f0901af;
    public static final  int tableRow = 0x7f090259;
    public static final  int frameLayout = 0x7f090112;
    public static final  int gridLayout = 0x7f090111;
    public static final int linearLayout = 0x7f090121;
    public static final int radioGroup = 0x7f09031f;
    public static final int gridView = 0x7f090321;
    public static final int listView = 0x7f090320;
    public static final int imageButton = 0x7f09032b;
    public static final int webView = 0x7f090329;
    public static final int datePicker = 0x7f090357;
    public static final int timePicker = 0x7f09034d;
    public static final int viewFlipper = 0x7f0903c5;
    public static final int imageSwitcher = 0x7f0903c4;
    public static final int horizontalScrollView = 0x7f090327;
    public static final int scrollView = 0x7f090326;
    /**
     * AttrIds has a field of the same name that is an empty int[]. Here it is a scalar int, so
     * putting one in place of the other is a type error.
     */
    public static final int expandableListView = 0x7f090325;
    public static final int tabHost = 0x7f090328;
    public static final int searchView = 0x7f09032a;
    public static final int imageView = 0x7f09032c;
    public static final int videoView = 0x7f090335;
    public static final int fragment = 0x7f0902ab;
    public static final int toolBar = 0x7f0903d4;
    public static final int calendarView = 0x7f090384;
    /**
     * The final constant, one above calendarView's 0x7f090384.
     */
    public static final int textClock = 0x7f090385;
}
