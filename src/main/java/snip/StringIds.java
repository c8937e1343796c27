/*
 * Holds string resource ids used by name elsewhere. All of them come from the app's resources
 * except one, which comes from the platform.
 */
package snip;

import np.com.njs.autophotos.R;

public class StringIds {
    public static final int alternateTitle = R.string.alternateTitle;
    /**
     * This is the platform's own cancel string, from android.R rather than the app.
     */
    public static final int cancel = android.R.string.cancel;
    public static final int chooseDpi = R.string.chooseDpi;
    public static final int done = R.string.done;
    public static final int dpiInfo = R.string.dpiInfo;
    public static final int rangeCountFormat = R.string.rangeCountFormat;
    public static final int reset = R.string.reset;
    public static final int resetMessage = R.string.resetMessage;
    public static final int resetTitle = R.string.resetTitle;
    public static final int singleCountFormat = R.string.singleCountFormat;
}
