/*
 * Holds int constants used as dimension resource ids under widget-style names. The class only
 * groups them, and callers read the static fields through the class name.
 */
package l4;

// Dimension resource identifiers.
public abstract class DimenIds {
   public static final int button = 2131099677;
   public static final int checkBox = 2131099689;
   public static final int checkedTextView = 2131100175;
   public static final int progressBar = 2131100199;
   public static final int radioButton = 2131099690;
   public static final int ratingBar = 2131100286;
   public static final int seekBar = 2131100270;
   public static final int space = 2131100308;
   public static final int spinner = 2131100197;
   public static final int toggleButton = 2131099679;

   public DimenIds() {
   }
}
