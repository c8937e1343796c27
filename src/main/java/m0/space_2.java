/*
 * Holds eighteen compile-time int constants valued from 2131952012 to 2131952682. Unlike
 * progressBar_2 and ratingBar_2, it has no listView, gridView, fragment, radioGroup or tableRow
 * entries, so those names cannot be read through this class.
 */
package m0;

public abstract class space_2 {
    public static final int button = 2131952012;
    public static final int checkBox = 2131952110;
    public static final int checkedTextView = 2131952413;
    public static final int date = 2131952591;
    public static final int frameLayout = 2131952616;
    public static final int gridLayout = 2131952615;
    public static final int linearLayout = 2131952623;
    public static final int progressBar = 2131952420;
    public static final int radioButton = 2131952347;
    public static final int ratingBar = 2131952422;
    public static final int relativeLayout = 2131952624;
    public static final int seekBar = 2131952421;
    public static final int space = 2131952582;
    public static final int spinner = 2131952414;
    public static final int tableLayout = 2131952682;
    public static final int textView = 2131952583;
    public static final int time = 2131952605;
    public static final int toggleButton = 2131952076;
}
