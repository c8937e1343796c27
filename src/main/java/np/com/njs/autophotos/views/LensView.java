/*
 * Wraps one content view and, while a finger is down, paints a round magnifier of the content near
 * a top corner, plus a cross hair over the view. onInterceptTouchEvent records the touch point and
 * turns the lens on or off. dispatchDraw draws the children first and then the overlay. To draw
 * the lens, the content is rendered into a circular offscreen bitmap scaled 1.5x around the touch
 * point. A positive offset replaces the lens with a cross hair drawn that many pixels above the
 * finger.
 */
package np.com.njs.autophotos.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import util.AppUtils;

import res.DrawableIds;

import n3.CrashReporter;

public class LensView extends LinearLayout {
    /**
     * Lens radius of 70dp in pixels; lensSize is the diameter and the side of the offscreen
     * bitmap.
     */
    public static final int lensRadius = (int) AppUtils.dpToPx(70);
    public static final int lensSize = lensRadius * 2;
    /**
     * Where the lens is drawn, in view coordinates; it starts at (r, r), moves to the top-right
     * once laid out, and is swapped between corners by updateLensX.
     */
    PointF lensCenter = new PointF(lensRadius, lensRadius);
    Matrix lensMatrix = new Matrix();
    private Bitmap lensBitmap, centerBitmap;
    boolean showCenterBitmap = false;
    private Canvas lensCanvas;
    private Paint bitmapPaint, blurPaint, outlinePaint, fillPaint, highlightPaint;
    private Path highlightPath;
    private Path crossHairPath = new Path();
    private View contentView;
    final float lensScale = 1.5f;
    private float touchX, touchY;
    private float offset = 0;

    private boolean forceHide = false;
    private boolean multiTouch = false;
    private boolean showLens = false;
    /**
     * Bit flags: 1 fills the cross-hair circle, 2 outlines it, 4 adds tick marks, and 0 draws
     * none; for example, 6 gives an outline with ticks.
     */
    private int crossHairMode = 1;

    private int viewWidth = 0;
    private float crossHairRadius = AppUtils.dpToPx(5);

    public LensView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLens();
    }

    public void setHighlightPath(Path path) {
        highlightPath = path;
        invalidate();
    }

    public void setCrossHairMode(int mode) {
        if (mode != crossHairMode) {
            crossHairMode = mode;
            invalidate();
        }
    }

    public void setCrossHairRadius(float size) {
        // Sizes below 1 are clamped to 1.
        crossHairRadius = size < 1 ? 1 : size;
        invalidate();
    }

    /**
     * Returns early when the value is unchanged, so it does not trigger a redundant redraw; while
     * set, only the children are drawn.
     */
    public void setForceHideEveryThing(boolean hide) {
        if (hide == forceHide) {
            return;
        }
        forceHide = hide;
        invalidate();
    }

    private void setupLens() {
        lensBitmap = Bitmap.createBitmap(lensSize, lensSize, Bitmap.Config.ARGB_8888);
        centerBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.centerMarker);
        lensCanvas = new Canvas(lensBitmap);
        Path clipPath = new Path();
        clipPath.addCircle(lensRadius, lensRadius, lensRadius, Path.Direction.CCW);
        // The circular clip is never restored, so every later draw into lensCanvas stays round.
        lensCanvas.clipPath(clipPath);
        initPaints();
        // Posted so the width is read after layout; if it is still 0, the lens width is used
        // instead.
        post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getWidth();
                if (viewWidth == 0) {
                    viewWidth = lensSize;
                }
                centerLens();
                // Seeds the touch point with the pivot, which defaults to the view centre;
                // setTouchPosition ignores coordinates that are already nonzero.
                setTouchPosition(getPivotX(),getPivotY());
            }
        });
    }

    public void setOffset(float offset) {
        if (offset == this.offset) {
            return;
        }
        this.offset = offset;
        invalidate();
    }

    public void setShowLens(boolean shouldShow) {
        showLens = shouldShow;
    }

    public void setShowCenterBitmap(boolean show) {
        showCenterBitmap = show;
    }

    //center the lens at the right side
    private void centerLens() {
        lensCenter.x = viewWidth - lensRadius;
        lensCenter.y = lensRadius;
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeWidth(AppUtils.dpToPx(15));
        blurPaint.setColor(Color.argb(80, 200, 200, 200));
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setMaskFilter(new BlurMaskFilter(AppUtils.dpToPx(5), BlurMaskFilter.Blur.NORMAL));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(AppUtils.dpToPx(1.5f));
        outlinePaint.setShadowLayer(1, 0, 0, Color.DKGRAY);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(90, 255, 255, 255));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.argb(128, 255, 255, 255));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first child added becomes the content shown inside the lens.
        if (contentView == null) contentView = child;

    }

    /**
     * The lens moves only when the touch is within its height from the top. A touch at the left
     * sends it right, and one near the right edge sends it left. For example, with width 1080 and
     * lensSize 420, a touch at (900, 100) sets center x to 210.
     */
    private void updateLensX() {
        if (touchY <= lensSize) {
            if (touchX < lensSize) {
                lensCenter.x = viewWidth - lensRadius;
            } else if (touchX + lensSize > viewWidth) {
                lensCenter.x = lensRadius;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions from drawing the children are reported and swallowed, so the overlay is still
        // drawn.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            CrashReporter.logException(e, "LensView dispatchDraw exception");
            CrashReporter.report(e);
        }
        // A multi-finger gesture hides both the lens and the cross hair.
        if (forceHide || multiTouch) {
            return;
        }
        float cx, cy, radius; // for cross hair and center bitmap

        if (offset == 0 && showLens && contentView != null) {
            lensMatrix.reset();
            // Moves the touch point to the lens centre, then scales about that centre. A content
            // point 10px right of the touch lands 15px right of the centre.
            lensMatrix.postTranslate(-touchX + lensRadius, -touchY + lensRadius);
            lensMatrix.postScale(lensScale, lensScale, lensRadius, lensRadius);
            lensCanvas.setMatrix(lensMatrix);
            // Opaque gray wipes the previous frame inside the circle before the content is
            // redrawn.
            lensCanvas.drawColor(0xff888888);
            contentView.draw(lensCanvas);
            canvas.drawColor(0x66264452);
            // The highlight is drawn into the lens after the content, so it appears magnified
            // there as well.
            if (highlightPath != null) {
                canvas.drawPath(highlightPath, blurPaint);
                //draw blurred highlight on lens too.
                lensCanvas.drawPath(highlightPath, blurPaint);
            }
            //draws the lens bitmap centered horizontally on the lens position
            canvas.drawBitmap(lensBitmap, lensCenter.x - lensRadius, 0, bitmapPaint);
            // Draws the lens ring; the bitmap's top at 0 matches a lens centre y of lensRadius.
            canvas.drawCircle(lensCenter.x, lensCenter.y, lensRadius, outlinePaint);

        }

        // Offset mode: the cross hair goes offset pixels above the finger, and a 20px ring marks
        // the finger itself.
        if (offset > 0) {
            radius = crossHairRadius;
            cx = touchX;
            cy = touchY - offset;
            canvas.drawCircle(cx, touchY, 20, highlightPaint);
            canvas.drawCircle(cx, touchY, 20, outlinePaint);
        } else {
            if (showLens) {
                // Inside the lens, the cross hair is drawn 1.5 times larger to match the
                // magnification.
                radius = (1.5f * this.crossHairRadius);
                cx = lensCenter.x;
                cy = lensCenter.y;
            } else {
               cx = touchX;
                cy = touchY;
                radius = crossHairRadius;
            }
        }


        if (showCenterBitmap) {
            canvas.drawBitmap(centerBitmap, cx - centerBitmap.getWidth() / 2,
                    cy - centerBitmap.getHeight() / 2, null);
        }
        if (crossHairMode == 0) {
            return;
        }
        if ((crossHairMode & 1) == 1) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        if ((crossHairMode & 2) == 2) {
            canvas.drawCircle(cx, cy, radius, outlinePaint); //outline
        }
        if ((crossHairMode & 4) == 4) {
            // Four ticks each run from 4 to 10px out from the centre, leaving a gap in the middle.
            crossHairPath.reset();
            crossHairPath.moveTo(cx -10,cy);
            crossHairPath.lineTo(cx -4,cy);

            crossHairPath.moveTo(cx +4,cy);
            crossHairPath.lineTo(cx +10,cy);

            crossHairPath.moveTo(cx,cy -10);
            crossHairPath.lineTo(cx,cy -4);

            crossHairPath.moveTo(cx, cy + 4);
            crossHairPath.lineTo(cx, cy + 10);

            canvas.drawPath(crossHairPath, outlinePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs on each event before any child sees it; the coordinates are those of the first
        // pointer.
        multiTouch = ev.getPointerCount() > 1;
        touchX = ev.getX();
        touchY = ev.getY();
        updateLensX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showLens = true;
                break;
            case MotionEvent.ACTION_MOVE:
                showLens = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showLens = false;
                break;
        }
        invalidate();
        // Returns super's decision, so the lens is updated without taking events away from the
        // child.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no child consumes the event. It hides the lens, redraws if the lens
        // was showing, and returns true to receive the rest of the gesture.
        boolean repaint = showLens;
        showLens = false;
        if (repaint) {
            invalidate();
        }
        return true;
    }

    /**
     * Fills in only coordinates that are still 0, so a recorded touch is never overwritten.
     */
    public void setTouchPosition(float x, float y) {
        if(touchX == 0){
            touchX = x;
        }
        if(touchY == 0){
            touchY = y;
        }
    }
}
