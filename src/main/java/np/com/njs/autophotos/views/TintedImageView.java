/*
 * Paints a translucent rectangle over the area where the bitmap is drawn. drawnRect holds the
 * bitmap bounds mapped through the image matrix and is updated by both setImageBitmap and
 * setImageMatrix; onDraw paints it over the image.
 */
package np.com.njs.autophotos.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TintedImageView extends AppCompatImageView {

    private Paint tintPaint = new Paint();
    private RectF bitmapRect = new RectF();
    private RectF drawnRect = new RectF();

    public TintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(drawnRect, tintPaint);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // For a null or recycled bitmap, the tint keeps its previous bounds.
        if (bm == null || bm.isRecycled()) {
            return;
        }
        bitmapRect.set(0, 0, bm.getWidth(), bm.getHeight());
        // Each new bitmap resets the tint to translucent green, replacing any earlier
        // setTintColor, so set a custom color after the bitmap.
        tintPaint.setColor(0x9900FF00);
        getImageMatrix().mapRect(drawnRect, bitmapRect);
        invalidate();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // Maps the last bitmap's bounds; before any bitmap these are all zero, so the tint covers
        // nothing.
        matrix.mapRect(drawnRect, bitmapRect);
        super.setImageMatrix(matrix);
    }

    public void setTintColor(final int tintColor) {
        tintPaint.setColor(tintColor);
        invalidate();
    }
}
