/*
 * Constants for string resource ids: the native ad unit id, the file info labels, and ok and
 * cancel, which come from the platform's resources rather than the app's.
 */
package h3;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int adUnitId = R.string.nativeAdUnitId;
    public static final int cancel = android.R.string.cancel;
    public static final int fileName = R.string.fileInfoName;
    public static final int format = R.string.fileInfoFormat;
    public static final int height = R.string.fileInfoHeight;
    public static final int ok = android.R.string.ok;
    public static final int resolution = R.string.fileInfoResolution;
    public static final int size = R.string.fileInfoSize;
    public static final int width = R.string.fileInfoWidth;
}
