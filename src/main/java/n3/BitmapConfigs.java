/*
 * Holds a package-wide default switch and shared constants for the two bitmap pixel formats.
 */
package n3;

import android.graphics.Bitmap;

public abstract class BitmapConfigs {
    static boolean defaultEnabled = true;
    public static final Bitmap.Config RGB_565_CONFIG = Bitmap.Config.RGB_565;
    public static final Bitmap.Config ARGB_8888_CONFIG = Bitmap.Config.ARGB_8888;
}
