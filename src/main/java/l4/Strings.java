/*
 * Holds the resource id of the fallback text string as a constant.
 */
package l4;

import np.com.njs.autophotos.R;

public abstract class Strings {
   public static final int fallbackText = R.string.fallbackText;
}
