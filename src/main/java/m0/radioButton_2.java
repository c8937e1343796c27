/*
 * A smaller constant table of eleven entries, valued from 2131230931 to 2131231150, each a
 * compile-time int inlined into its readers.
 */
package m0;

public abstract class radioButton_2 {
    public static final int button = 2131230931;
    public static final int checkBox = 2131231105;
    public static final int checkedTextView = 2131231114;
    public static final int progressBar = 2131231124;
    public static final int radioButton = 2131231113;
    public static final int ratingBar = 2131231127;
    public static final int seekBar = 2131231125;
    public static final int space = 2131231133;
    public static final int spinner = 2131231115;
    public static final int textView = 2131231150;
    public static final int toggleButton = 2131231103;
}
