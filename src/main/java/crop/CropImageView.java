package crop;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a bitmap fitted to the view, with crop frames (highlights) on it that the user moves and
 * resizes by touch. Touches go to the CropListener that the view's activity is.
 */
public class CropImageView extends ImageView {

    /**
     * Hears of a second finger put on the view.
     */
    public interface TwoFingersDetector {
        void onTwoFingers();
    }

    public final ArrayList<CropHighlight> highlights = new ArrayList<>();
    /**
     * Maps the bitmap onto the view as centerImage fitted it.
     */
    public final Matrix cropMatrix = new Matrix();
    private TwoFingersDetector twoFingersDetector;
    private boolean centerHorizontal, centerVertical;
    private CropHighlight motionHighlight;
    private int motionEdges;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTwoFingersDetector(TwoFingersDetector detector) {
        twoFingersDetector = detector;
    }

    public void setBitmap(Bitmap bitmap, boolean center) {
        // Drawn at its own pixel size, so the matrix and the highlights speak in bitmap pixels.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setTargetDensity(bitmap.getDensity());
        setImageDrawable(drawable);
        centerImage(center, center);
    }

    /**
     * Scales the bitmap to fit the view and centres it on the axes asked (else it keeps to the
     * left or top). Before layout this is done once the view has its size.
     */
    public void centerImage(boolean horizontal, boolean vertical) {
        centerHorizontal = horizontal;
        centerVertical = vertical;
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height);
        cropMatrix.setScale(scale, scale);
        cropMatrix.postTranslate(horizontal ? (getWidth() - width * scale) / 2 : 0, vertical ? (getHeight() - height * scale) / 2 : 0);
        applyMatrix(cropMatrix);
    }

    /**
     * Puts the image and every highlight on this matrix.
     */
    public void applyMatrix(Matrix matrix) {
        setImageMatrix(matrix);
        for (CropHighlight highlight : highlights) {
            highlight.matrix.set(matrix);
        }
        invalidate();
    }

    public float getScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void addHighlight(CropHighlight highlight) {
        highlights.add(highlight);
        invalidate();
    }

    /**
     * Makes highlight the only frame, on the image as it is now shown and wholly inside it.
     */
    public void commitHighlight(CropHighlight highlight) {
        highlights.clear();
        highlight.matrix.set(getImageMatrix());
        highlight.fitInside();
        addHighlight(highlight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerImage(centerHorizontal, centerVertical);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlight highlight : highlights) {
            highlight.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CropListener listener = findListener();
        if (listener != null && listener.isLocked()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionHighlight = null;
                for (CropHighlight highlight : highlights) {
                    motionEdges = highlight.hitTest(event.getX(), event.getY());
                    if (motionEdges != CropHighlight.NONE) {
                        motionHighlight = highlight;
                        highlight.setSelected(true);
                        if (listener != null) {
                            listener.onHighlightSelected(highlight);
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the drag; the host hears of it once per gesture.
                motionHighlight = null;
                if (listener != null && !listener.isZooming()) {
                    listener.onCropStateChanged(true);
                    if (twoFingersDetector != null) {
                        twoFingersDetector.onTwoFingers();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.handleMotion(motionEdges, event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionHighlight = null;
                if (listener != null) {
                    listener.onCropStateChanged(false);
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private CropListener findListener() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof CropListener)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof CropListener ? (CropListener) context : null;
    }
}
