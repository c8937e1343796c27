/*
 * Alias for the style resource id used to draw tooltips.
 */
package app;

import np.com.njs.autophotos.R;

public class Styles {
    public static final int tooltip = R.style.Tooltip;
}
