/*
 * Drawable resource ids for a check's two states: a button background and an icon for ok, and the
 * same for not ok.
 */
package common;

import np.com.njs.autophotos.R;

public class DrawableResources {
    public static final int buttonBackgroundNotOk = R.drawable.check_button_not_ok;
    public static final int buttonBackgroundOk = R.drawable.check_button_ok;
    public static final int iconNotOk = R.drawable.ic_check_warning;
    public static final int iconOk = R.drawable.ic_check_ok;
}
