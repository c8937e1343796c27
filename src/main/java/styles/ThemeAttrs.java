/*
 * Holds two theme attribute ids, materialThemeOverlay and theme, as constants.
 */
package styles;

import np.com.njs.autophotos.R;

public class ThemeAttrs {
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;
    public static final int theme = R.attr.theme;
}
