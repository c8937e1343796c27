/*
 * Holds the colour label string's id under the name background.
 */
package sizes;

import np.com.njs.autophotos.R;

public class SizeStrings {
    public static final int background = R.string.labelColor;
}
