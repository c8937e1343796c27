// Stand-in for PhotoView's attacher (uk.co.senab.photoview, not served here), own code written from
// the tree's calls: pinch zoom, one-finger pan and double-tap zoom (the tree's DefaultOnDoubleTapListener) on an
// ImageView through its image matrix, scale limits, the matrix-changed listener and update(). An
// optional touch listener (the background remover) gets one-finger touches while toolActive.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    /** While true, one-finger touches go to the tool listener first instead of panning. */
    public boolean toolActive;
    /** Set by the tool listener when a second finger lands; the last lift gives touches back. */
    public boolean pinching;

    private final ImageView imageView;
    private final View.OnTouchListener toolListener;
    private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float minScale = 1f, mediumScale = 1.75f, maxScale = 3f;
    private boolean zoomable = true;
    private OnMatrixChangedListener matrixListener;

    public PhotoViewAttacher(ImageView imageView) {
        this(null, imageView);
    }

    public PhotoViewAttacher(View.OnTouchListener toolListener, ImageView imageView) {
        this.imageView = imageView;
        this.toolListener = toolListener;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                float factor = scale / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (toolListener != null && toolActive && ev.getPointerCount() == 1 && toolListener.onTouch(v, ev)) {
            return true;
        }
        if (!zoomable) return false;
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        if (pinching && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pinching = false;
            toolActive = true;
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        if (r - l != oldR - oldL || b - t != oldB - oldT) update();
    }

    /** Fits the drawable into the view (centred, aspect kept) and resets the zoom. */
    public void update() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Shows the current matrix again and tells the listener, keeping the zoom. */
    public void refresh() {
        applyMatrix();
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        suppMatrix.setScale(scale, scale, focalX, focalY);
        applyMatrix();
    }

    /** The zoom over the fitted image: 1 is fitted. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(drawMatrix);
    }

    public void setMinimumScale(float scale) {
        minScale = scale;
    }

    public void setMediumScale(float scale) {
        mediumScale = scale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    /** The listener hears of the current matrix at once, then of every change. */
    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
        applyMatrix();
    }

    // Keeps the image on screen (centred where it is smaller than the view) and shows the matrix.
    private void applyMatrix() {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            RectF rect = displayRect();
            float dx = fit(rect.left, rect.right, imageView.getWidth());
            float dy = fit(rect.top, rect.bottom, imageView.getHeight());
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        if (matrixListener != null && d != null) matrixListener.onMatrixChanged(displayRect());
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        m.mapRect(rect);
        return rect;
    }

    private static float fit(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
