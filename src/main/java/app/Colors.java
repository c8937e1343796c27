/*
 * Colour resource ids for the enhance screen's tint and its normal and selected tool states.
 */
package app;

import np.com.njs.autophotos.R;

public class Colors {
    public static final int tint = R.color.enhanceTint;
    public static final int toolNormal = R.color.enhanceToolNormal;
    public static final int toolSelected = R.color.enhanceToolSelected;
}
