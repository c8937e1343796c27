/*
 * Saves an alpha layer on a canvas and returns its save count, picking the saveLayerAlpha overload
 * by API level.
 */
package p0;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    public static int saveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        }
        // Reached at API 21 and below, where the save flags are passed explicitly as
        // ALL_SAVE_FLAG.
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }
}
