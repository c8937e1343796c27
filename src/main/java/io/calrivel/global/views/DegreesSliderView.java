/*
 * A horizontal ruler that the user drags sideways to set a degree value between -maxDegrees and
 * maxDegrees. A fixed pointer in the middle marks the current value, and the scale moves under it.
 * Touch events turn the drag distance since ACTION_DOWN into a new value through updateDegrees,
 * and setDegrees triggers a redraw in onDraw. Each tick stands for two degrees and every fifth
 * tick is labelled, giving 0°, 10°, 20° and so on. setMaxDegrees needs a positive value before the
 * first draw or drag, since both divide by it.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import common.DimenResources;
import common.ThemeResources;

import util.AppUtils;

public class DegreesSliderView extends View implements View.OnTouchListener {
    private float maxDegrees;
    private float degrees;
    float margin;
    float inset;
    private float downX;
    private float downDegrees;
    boolean initialized = false;
    Path tickPath = new Path();
    Path labelTickPath = new Path();
    Path pointerPath = new Path();
    Paint tickPaint = new Paint();
    Paint labelTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Rect textBounds = new Rect();
    Context context;

    public DragListener dragListener;
    float tickSpacing;

    public DegreesSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * Dragging left raises the value and dragging right lowers it, at half of maxDegrees per full
     * view width. Example: width 1000, max 90, finger moving from 800 to 300 gives distance 500,
     * then 0.5*500/1000 = 0.25, times 90 = 22.5 degrees added to the value at touch-down, then
     * clamped to plus or minus max.
     */
    private void updateDegrees(float x) {
        float distance = downX - x;
        float factor = .5f;
        float dragOffsetValue = (factor * distance) / getWidth();
        float dragOffsetDegrees = dragOffsetValue * getMaxDegrees();
        float degrees = downDegrees + dragOffsetDegrees;
        if (degrees >= maxDegrees) {
            degrees = maxDegrees;
        }
        if (degrees <= -maxDegrees) {
            degrees = -maxDegrees;
        }
        setDegrees(degrees);
    }

    /**
     * The whole width spans maxDegrees ticks, so width 900 with max 90 gives 10 px between ticks.
     */
    private float getPxPerDegree() {
        return (getMeasuredWidth() / getMaxDegrees());
    }

    /**
     * Zero sits at the centre for 0 degrees, at the left edge for maxDegrees and at the right edge
     * for -maxDegrees. Width 900, max 90, degrees 45: 450 - 450*45/90 = 225, so the centre is 22.5
     * ticks right of zero, which at two degrees per tick reads 45.
     */
    private float getZeroTickX() {
        return getMeasuredWidth() / 2 - ((getMeasuredWidth() / 2) * getDegrees()) / getMaxDegrees();
    }

    private void init() {
        if (!initialized) {
            labelTickPaint.setColor(ContextCompat.getColor(getContext(), ThemeResources.labelTick));
            labelTickPaint.setStrokeWidth(AppUtils.dpToPx(1));
            labelTickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setColor(ContextCompat.getColor(getContext(), ThemeResources.tick));
            tickPaint.setStrokeWidth(AppUtils.dpToPx(1));
            tickPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(Color.GRAY);
            fillPaint.setStyle(Paint.Style.FILL);
            pointerPaint.setColor(ContextCompat.getColor(getContext(), ThemeResources.pointer));
            pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            pointerPaint.setStrokeWidth(2f);
            textPaint.setColor(Color.GRAY);
            textPaint.setSubpixelText(true);
            textPaint.setStrokeWidth(1);
            textPaint.setTextSize(context.getResources().getDimensionPixelSize(DimenResources.sliderTextSize));

            // Plain ticks stop this far above the bottom, the pointer line starts this far from
            // the top, and the pointer's triangle is sized from it.
            margin = AppUtils.dpToPx(10);
            inset = margin / 2;
            this.setOnTouchListener(this);
            initialized = true;
        }
    }

    public float getDegrees() {
        return degrees;
    }

    public float getMaxDegrees() {
        return maxDegrees;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tickSpacing = getPxPerDegree();
        float zeroTickX = getZeroTickX();
        float currentDegree = 0;
        float centerX = getWidth() / 2;
        tickPath.reset();
        labelTickPath.reset();
        pointerPath.reset();
        String firstText = String.valueOf(0);
        textPaint.getTextBounds(firstText, 0, firstText.length(), textBounds);

        // every fifth tick gets a label and a longer line
        for (float i = zeroTickX; i >= 0; i -= tickSpacing) {
            // This pass walks left from zero over the negative side. Labels carry no sign, so
            // these ticks also read as positive numbers, and ticks beyond maxDegrees/2 + 2 are
            // drawn plain.
            if (currentDegree % 5 == 0 && currentDegree <= maxDegrees / 2f + 2) {
                String text = String.valueOf((int) currentDegree * 2) + "°";
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Labels are centred on their tick, with the baseline one tick spacing plus the
                // text height from the top; their longer ticks start a quarter spacing lower and
                // run to the bottom.
                canvas.drawText(text, i - textBounds.width() / 2, tickSpacing + textBounds.height(), textPaint);
                labelTickPath.moveTo(i, tickSpacing * 1.25f + textBounds.height());
                labelTickPath.lineTo(i, getHeight());
            } else {
                tickPath.moveTo(i, tickSpacing);
                tickPath.lineTo(i, getHeight() - margin);
            }
            currentDegree++;
        }
        currentDegree = 0;
        float i = zeroTickX;
        // The second pass walks right from zero over the positive side, labelling ticks up to
        // maxDegrees/2, which reads as maxDegrees.
        while (i <= getWidth()) {
            if (currentDegree % 5 == 0 && currentDegree <= maxDegrees / 2f) {
                String text = String.valueOf((int) currentDegree * 2) + "°";
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                canvas.drawText(text, i - textBounds.width() / 2, tickSpacing + textBounds.height(), textPaint);
                labelTickPath.moveTo(i, tickSpacing * 1.25f + textBounds.height());
                labelTickPath.lineTo(i, getHeight());
            } else {
                tickPath.moveTo(i, tickSpacing);
                tickPath.lineTo(i, getHeight() - margin);
            }
            currentDegree++;
            i += tickSpacing;
        }

        canvas.drawPath(tickPath, tickPaint);
        canvas.drawPath(labelTickPath, labelTickPaint);
        // The pointer is drawn last, over the ticks: a centre line from margin down to height -
        // margin, ending in a triangle whose base, margin/1.5 either side of centre, lies on the
        // bottom edge.
        pointerPath.moveTo(centerX, margin);
        pointerPath.lineTo(centerX, (getHeight() - margin));
        pointerPath.lineTo(centerX - margin / 1.5f, getHeight());
        pointerPath.lineTo(margin / 1.5f + centerX, getHeight());
        pointerPath.lineTo(centerX, (getHeight() - margin));
        canvas.drawPath(pointerPath, pointerPaint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateDegrees(event.getX());
                if (dragListener != null) {
                    dragListener.onDegreesChanged(getDegrees());
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The start position and value are stored so each move is measured from
                // touch-down, not from the previous move.
                downDegrees = getDegrees();
                downX = event.getX();
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                break;

        }
        // Returning true consumes the down event, so the later move and up events are delivered
        // here.
        return true;
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
        invalidate();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setMaxDegrees(float maxDegrees) {
        this.maxDegrees = maxDegrees;
    }

    public interface DragListener {
        void onDegreesChanged(float degrees);

        void onDragStart();

        void onDragEnd();

    }

}
