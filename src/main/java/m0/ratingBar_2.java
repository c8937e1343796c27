/*
 * Another compile-time constant table of 23 names, valued from 2131886146 to 2131886498. Compared
 * with progressBar_2, it lacks only expandableListView and scrollView.
 */
package m0;

public abstract class ratingBar_2 {
    public static final int button = 2131886146;
    public static final int checkBox = 2131886155;
    public static final int checkedTextView = 2131886157;
    public static final int date = 2131886412;
    public static final int fragment = 2131886444;
    public static final int frameLayout = 2131886415;
    public static final int gridLayout = 2131886414;
    /**
     * gridView, at 2131886498, is the largest value here and stands well apart from the other
     * layout names, such as frameLayout at 2131886415.
     */
    public static final int gridView = 2131886498;
    public static final int linearLayout = 2131886418;
    public static final int listView = 2131886446;
    public static final int progressBar = 2131886311;
    public static final int radioButton = 2131886156;
    public static final int radioGroup = 2131886445;
    public static final int ratingBar = 2131886401;
    public static final int relativeLayout = 2131886424;
    public static final int seekBar = 2131886368;
    public static final int space = 2131886410;
    public static final int spinner = 2131886299;
    public static final int tableLayout = 2131886429;
    public static final int tableRow = 2131886443;
    public static final int textView = 2131886411;
    public static final int time = 2131886413;
    public static final int toggleButton = 2131886154;
}
