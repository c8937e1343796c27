/*
 * Maps a larger set of names to compile-time int constants. Besides names shared with button_2, it
 * adds cardView, recyclerView, toolBar and the lettered fields slotA to slotO. Every value lies
 * between 2131165293 and 2131165790, a range that does not overlap button_2's 2130968641 to
 * 2130969662, so a value from one class cannot equal one from the other. As constant expressions
 * these fields may serve as switch case labels, where two equal values in one switch would be a
 * compile error.
 */
package m0;

public abstract class checkBox_2 {
    public static final int button = 2131165293;
    public static final int calendarView = 2131165652;
    /**
     * cardView and recyclerView exist here and in checkedTextView_2 but not in button_2, so code
     * written against button_2 cannot reference them.
     */
    public static final int cardView = 2131165660;
    public static final int checkBox = 2131165299;
    public static final int checkedTextView = 2131165302;
    public static final int date = 2131165338;
    public static final int datePicker = 2131165618;
    public static final int expandableListView = 2131165590;
    public static final int fragment = 2131165586;
    public static final int frameLayout = 2131165568;
    public static final int gridLayout = 2131165567;
    public static final int gridView = 2131165589;
    public static final int horizontalScrollView = 2131165592;
    public static final int imageButton = 2131165611;
    public static final int imageSwitcher = 2131165655;
    public static final int imageView = 2131165612;
    public static final int linearLayout = 2131165569;
    public static final int listView = 2131165588;
    public static final int progressBar = 2131165307;
    public static final int radioButton = 2131165300;
    public static final int radioGroup = 2131165587;
    public static final int ratingBar = 2131165332;
    public static final int recyclerView = 2131165661;
    public static final int relativeLayout = 2131165575;
    public static final int scrollView = 2131165591;
    public static final int searchView = 2131165599;
    public static final int seekBar = 2131165317;
    /**
     * The slot values are not evenly spaced: slotA to slotD run consecutively from 2131165674 to
     * 2131165677, then slotE jumps to 2131165699, so one slot cannot be computed from another by
     * adding an offset.
     */
    public static final int slotA = 2131165674;
    public static final int slotB = 2131165675;
    public static final int slotC = 2131165676;
    public static final int slotD = 2131165677;
    public static final int slotE = 2131165699;
    public static final int slotF = 2131165701;
    public static final int slotG = 2131165730;
    public static final int slotH = 2131165731;
    public static final int slotI = 2131165732;
    public static final int slotJ = 2131165764;
    public static final int slotK = 2131165775;
    public static final int slotL = 2131165787;
    public static final int slotM = 2131165788;
    public static final int slotN = 2131165789;
    public static final int slotO = 2131165790;
    public static final int space = 2131165333;
    public static final int spinner = 2131165303;
    public static final int tabHost = 2131165593;
    public static final int tableLayout = 2131165584;
    public static final int tableRow = 2131165585;
    public static final int textClock = 2131165653;
    public static final int textView = 2131165336;
    public static final int time = 2131165339;
    public static final int timePicker = 2131165614;
    public static final int toggleButton = 2131165294;
    public static final int toolBar = 2131165673;
    public static final int videoView = 2131165613;
    public static final int viewFlipper = 2131165659;
    public static final int webView = 2131165598;
}
