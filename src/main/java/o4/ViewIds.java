/*
 * Groups static int id constants named after Android widget and layout types, one value per name.
 */
package o4;

public abstract class ViewIds {
    public static final int button = 2131296346;
    public static final int toggleButton = 2131296347;
    public static final int checkBox = 2131296348;
    /**
     * Values need not follow declaration order: checkedTextView and radioButton have swapped
     * sequential ids.
     */
    public static final int checkedTextView = 2131296350;
    public static final int radioButton = 2131296349;
    public static final int spinner = 2131296351;
    public static final int progressBar = 2131296352;
    public static final int seekBar = 2131296353;
    public static final int ratingBar = 2131296354;
    /**
     * From here on the values leave the contiguous block used above.
     */
    public static final int textView = 2131296718;
    public static final int date = 2131297033;
    public static final int time = 2131297194;
    public static final int gridLayout = 2131297195;
    public static final int frameLayout = 2131297196;
    public static final int linearLayout = 2131297197;
    public static final int relativeLayout = 2131297198;
    public static final int tableLayout = 2131297199;
    public static final int tableRow = 2131297200;
    /**
     * This value lies between the first block and textView's value, not after tableRow's.
     */
    public static final int space = 2131296439;
}
