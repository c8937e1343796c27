package styles;

import np.com.njs.autophotos.R;

public class ThemeAttrs {
    public static final int style = R.attr.materialThemeOverlay;
    public static final int theme = R.attr.theme;
}
