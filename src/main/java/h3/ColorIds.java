/*
 * Integer constants keyed by widget names, with no code here that reads them. As static final ints
 * they are compile-time constants, so users inline the values and must be recompiled when one
 * changes.
 */
package h3;

public abstract class ColorIds {
   public static final int button = 2131099650;
   public static final int checkBox = 2131099689;
   public static final int checkedTextView = 2131099773;
   public static final int date = 2131100307;
   public static final int progressBar = 2131100270;
   public static final int radioButton = 2131099690;
   public static final int ratingBar = 2131100274;
   public static final int seekBar = 2131100271;
   public static final int space = 2131100276;
   public static final int spinner = 2131099774;
   public static final int textView = 2131100286;
   public static final int time = 2131100308;
   public static final int toggleButton = 2131099676;
}
