package p0;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    /**
     * Returns the save count; pass it to Canvas.restoreToCount to pop the layer.
     */
    public static int saveLayerAlpha(Canvas canvas, float f10, float f11, float f12, float f13, int i10) {
        // API 22 and up use the overload without save flags. Older levels pass the flags
        // explicitly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(f10, f11, f12, f13, i10);
        }
        return canvas.saveLayerAlpha(f10, f11, f12, f13, i10, Canvas.ALL_SAVE_FLAG);
    }
}
