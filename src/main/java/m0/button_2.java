/*
 * Holds only public static final int fields set from literals, so each is a compile-time constant
 * that javac copies into any class reading it. Changing a value here does not reach already
 * compiled readers until they are rebuilt. The class is abstract and declares no methods, so it
 * serves as a namespace rather than something to instantiate. The same field names recur in the
 * sibling classes of this package with different values, so a bare name never fixes a value
 * without its class.
 */
package m0;

public abstract class button_2 {
    /**
     * The class name must qualify the field name: button_2.button is 2130968641, while
     * checkBox_2.button is 2131165293.
     */
    public static final int button = 2130968641;
    public static final int calendarView = 2130969588;
    public static final int checkBox = 2130968690;
    public static final int checkedTextView = 2130968775;
    public static final int date = 2130968846;
    public static final int datePicker = 2130969536;
    public static final int expandableListView = 2130969335;
    public static final int fragment = 2130969271;
    public static final int frameLayout = 2130968958;
    public static final int gridLayout = 2130968957;
    public static final int gridView = 2130969301;
    public static final int horizontalScrollView = 2130969352;
    public static final int imageButton = 2130969510;
    public static final int imageSwitcher = 2130969651;
    public static final int imageView = 2130969511;
    public static final int linearLayout = 2130968959;
    public static final int listView = 2130969292;
    public static final int progressBar = 2130968816;
    public static final int radioButton = 2130968745;
    public static final int radioGroup = 2130969284;
    public static final int ratingBar = 2130968830;
    public static final int relativeLayout = 2130969118;
    public static final int scrollView = 2130969336;
    public static final int searchView = 2130969445;
    public static final int seekBar = 2130968818;
    public static final int space = 2130968836;
    public static final int spinner = 2130968815;
    public static final int tabHost = 2130969355;
    public static final int tableLayout = 2130969119;
    public static final int tableRow = 2130969270;
    public static final int textClock = 2130969621;
    public static final int textView = 2130968841;
    public static final int time = 2130968955;
    public static final int timePicker = 2130969535;
    public static final int toggleButton = 2130968661;
    public static final int videoView = 2130969512;
    public static final int viewFlipper = 2130969662;
    public static final int webView = 2130969385;
}
