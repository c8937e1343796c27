/*
 * Base view that fits a bitmap inside its bounds, keeping aspect ratio with centered bars, and
 * converts coordinates between view pixels and bitmap pixels. setBitmap and onSizeChanged clear
 * imageRect to mark the layout stale. computeDisplayRect, called from onDraw and onSizeChanged,
 * rebuilds the rectangles, offsets and scales only while imageRect is null. The conversion helpers
 * read the last computed offsets and scales.
 */
package o3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbstractImageView extends View {
    protected Bitmap bitmap;
    protected Rect imageRect;
    protected Rect drawRect;
    protected RectF displayRect;
    protected float offsetX = 0;
    protected float offsetY = 0;
    protected int[] windowLocation = new int[2];
    /**
     * Bitmap pixels per view pixel; stays 1 until a layout is computed.
     */
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float scaleAverage = 1;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Set by subclasses that draw into the bitmap itself. */
    protected Canvas bitmapCanvas;

    public AbstractImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * After this, getBitmap returns null.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Example: a bitmap 1000 wide shown 500 wide at offsetX 0 gives scaleX 2, so view x 100 maps
     * to image x 200.
     */
    protected float toImageX(float viewX) {
        return (viewX - offsetX) * scaleX;
    }

    protected float toImageY(float viewY) {
        return (viewY - offsetY) * scaleY;
    }

    protected float toViewX(float imageX) {
        return imageX / scaleX + offsetX;
    }

    protected float toViewY(float imageY) {
        return imageY / scaleY + offsetY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeDisplayRect();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageRect = null;
        invalidate();
    }

    // Fits the bitmap into the view, keeping its aspect ratio and centering it
    protected void computeDisplayRect() {
        // imageRect doubles as the stale flag: null means recompute, so repeated draws skip this
        // work.
        if (bitmap != null && imageRect == null) {
            imageRect = new Rect();
            drawRect = new Rect();
            displayRect = new RectF();
            getLocationInWindow(windowLocation);
            float imageAspect = (float) bitmap.getWidth() / bitmap.getHeight();
            float viewAspect = (float) getWidth() / getHeight();
            float w;
            float h;
            // Example: bitmap 400x200 (aspect 2) in a 300x300 view (aspect 1) takes this branch: w
            // = 300, h = 150, offsetY = 75, and scaleX = scaleY = 400/300.
            if (imageAspect >= viewAspect) {
                h = getWidth() / imageAspect;
                w = getWidth();
                offsetX = 0;
                offsetY = (getHeight() - h) / 2;
            } else {
                w = getHeight() * imageAspect;
                h = getHeight();
                offsetX = (getWidth() - w) / 2;
                offsetY = 0;
            }
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawRect.set(Math.round(offsetX), Math.round(offsetY), Math.round(offsetX + w), Math.round(offsetY + h));
            displayRect.set(offsetX, offsetY, offsetX + w, offsetY + h);
            scaleX = imageRect.width() / displayRect.width();
            scaleY = imageRect.height() / displayRect.height();
            scaleAverage = (scaleX + scaleY) / 2;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clears the cached layout so the new size is used.
        imageRect = null;
        computeDisplayRect();
        invalidate();
    }
}
