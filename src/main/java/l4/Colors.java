/*
 * Holds the app's normal and selected text colour resource ids as constants.
 */
package l4;

import np.com.njs.autophotos.R;

public abstract class Colors {
   public static final int normalText = R.color.normalText;
   public static final int selectedText = R.color.selectedText;
}
