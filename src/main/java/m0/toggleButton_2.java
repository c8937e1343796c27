/*
 * Holds seven compile-time int constants: button and toggleButton sit at 2131099722 and
 * 2131099750, while the other five fall between 2131100210 and 2131100266.
 */
package m0;

public abstract class toggleButton_2 {
    public static final int button = 2131099722;
    public static final int checkBox = 2131100210;
    public static final int checkedTextView = 2131100262;
    public static final int progressBar = 2131100266;
    public static final int radioButton = 2131100235;
    public static final int spinner = 2131100263;
    public static final int toggleButton = 2131099750;
}
