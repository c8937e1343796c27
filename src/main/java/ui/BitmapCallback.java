/*
 * Callback that receives a finished bitmap, as BorderDialog does on Done.
 */
package ui;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onImageReady(Bitmap bitmap);
}
