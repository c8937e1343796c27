/*
 * Holds a reduced table of 25 compile-time int constants whose names are all a subset of
 * button_2's, with values from 2131492923 to 2131492992. Names such as calendarView, webView,
 * imageView and searchView have no entry here, so reading them through this class fails at compile
 * time.
 */
package m0;

public abstract class progressBar_2 {
    public static final int button = 2131492923;
    public static final int checkBox = 2131492926;
    public static final int checkedTextView = 2131492928;
    public static final int date = 2131492965;
    public static final int expandableListView = 2131492991;
    public static final int fragment = 2131492985;
    public static final int frameLayout = 2131492976;
    public static final int gridLayout = 2131492967;
    public static final int gridView = 2131492988;
    public static final int linearLayout = 2131492977;
    public static final int listView = 2131492987;
    public static final int progressBar = 2131492936;
    public static final int radioButton = 2131492927;
    public static final int radioGroup = 2131492986;
    public static final int ratingBar = 2131492961;
    public static final int relativeLayout = 2131492978;
    public static final int scrollView = 2131492992;
    public static final int seekBar = 2131492937;
    public static final int space = 2131492962;
    public static final int spinner = 2131492935;
    public static final int tableLayout = 2131492980;
    public static final int tableRow = 2131492982;
    public static final int textView = 2131492963;
    public static final int time = 2131492966;
    public static final int toggleButton = 2131492925;
}
