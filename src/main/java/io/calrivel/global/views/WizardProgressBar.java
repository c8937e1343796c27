/*
 * Draws a row of numbered step circles over a ProgressBar and animates the bar from one step to
 * the next. setStep stores the new step and maximum in static fields that every instance shares.
 * It scales the bar's max to 20 units per step and calls animateTo, which sends one-unit progress
 * updates from a background thread. onDraw reads the same static step state and the animating flag
 * to choose each circle's colors, so the current step shows its own color only after the animation
 * ends. reset restores the static defaults.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import common.ColorIds;
import n3.CrashReporter;
import util.AppUtils;

public class WizardProgressBar extends ProgressBar {
    /**
     * Static, so the step count and position are shared by every instance and persist across
     * screens until reset is called.
     */
    private static int maxSteps = 5;
    private static int currentStep = 0;

    /**
     * Radius in pixels, computed once when the class loads; onDraw also uses it as the right-edge
     * inset and the text baseline offset.
     */
    private static final float radius = AppUtils.dpToPx(6);

    private int pendingColor, currentColor, doneColor;
    private int pendingTextColor, currentTextColor, doneTextColor;

    /**
     * While true, onDraw fills the current step's circle with the pending color.
     */
    private boolean animating = true;
    /**
     * -1 marks the layout sizes as not yet measured; the first onDraw call fills them and later
     * calls keep those values.
     */
    private float stepWidth = -1;
    private float viewHeight = -1;
    private Paint circlePaint, textPaint;

    public WizardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(AppUtils.dpToPx(9));
        textPaint.setTextAlign(Paint.Align.CENTER);
        initColors(context);
    }

    private void initColors(Context context) {
        pendingColor = ContextCompat.getColor(context, ColorIds.stepPending);
        // Current and done share one fill color, so the current circle differs from done ones only
        // by falling back to pending while animating.
        currentColor = doneColor = ContextCompat.getColor(context, ColorIds.stepDone);
        pendingTextColor = ContextCompat.getColor(context, ColorIds.stepPendingText);
        currentTextColor = ContextCompat.getColor(context, ColorIds.stepCurrentText);
        doneTextColor = ContextCompat.getColor(context, ColorIds.stepDoneText);

        // Tints the bar in the done color so its filled part matches the completed circles.
        getProgressDrawable().setColorFilter(doneColor, PorterDuff.Mode.SRC_IN);
    }

    public static void reset() {
        maxSteps = 5;
        currentStep = 0;
    }

    // Moves the progress one unit every 50 ms on a background thread; each step spans 20 units.
    private void animateTo(int from, int to) {
        // Only the lower end of from and the upper end of to are clamped, to 0 and maxSteps.
        if (from < 0) {
            from = 0;
        }
        if (to > maxSteps) {
            to = maxSteps;
        }
        if (from == to) {
            // No animation runs, so the current step shows as current at once.
            animating = false;
            return;
        }

        // Steps map to progress units by 20, matching setMax(maxSteps * 20) in setStep; moving
        // from step 1 to 3 posts units 20 to 39, twenty updates about one second apart in total,
        // then sets 40.
        final int finalFrom = from * 20;
        final int finalTo = to * 20;
        final int order = from < to ? 1 : -1;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int i = finalFrom;
                // i steps by plus or minus 1 until it equals finalTo, so it always ends on the
                // target value.
                for (; i != finalTo; i += order) {
                    animating = true;

                    try {
                        final int finalI = i;
                        WizardProgressBar.this.post(new Runnable() {
                            @Override
                            public void run() {
                                WizardProgressBar.this.setProgress(finalI);
                            }
                        });
                    } catch (Exception e) {
                        CrashReporter.report(e);
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        CrashReporter.report(e);
                    }
                }
                // After the loop the bar lands on the target and animating clears, so the next
                // draw shows the current step in its own color.
                WizardProgressBar.this.setProgress(i);
                WizardProgressBar.this.animating = false;
            }
        };
        new Thread(runnable).start();
    }

    public void setStep(int step, int max) {
        // The old step is read before it is overwritten so the animation starts from it; a
        // negative step becomes 0, and a step above max is capped only inside animateTo.
        int oldStep = this.currentStep;
        if (step < 0) {
            step = 0;
        }
        this.currentStep = step;
        maxSteps = max;
        this.setMax(maxSteps * 20);

        animateTo(oldStep, currentStep);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (stepWidth == -1) {
            // Circles are spaced so the last one is centred at width minus radius; with a width of
            // 300 px, a radius of 18 px and 5 steps, the centres fall at 56.4, 112.8, 169.2, 225.6
            // and 282.
            stepWidth = getWidth() - radius;
            viewHeight = getHeight();
        }

        final float cy = viewHeight / 2;

        for (int i = 1; i <= maxSteps; i++) {
            final float cx = stepWidth * i / maxSteps;

            // Earlier steps use the done color, the current step uses the current color unless
            // animating, and later steps use the pending color; the text color ignores animating.
            circlePaint.setColor(i < currentStep ? doneColor : (i <= currentStep && !animating ? currentColor : pendingColor));
            circlePaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(i < currentStep ? doneTextColor : (i > currentStep ? pendingTextColor : currentTextColor));

            canvas.drawCircle(cx, cy, radius, circlePaint);
            // Completed steps show a check mark and the others show their number; half the radius
            // is added to the baseline to centre the text vertically.
            canvas.drawText(i < currentStep ? "✓" : String.valueOf(i), cx, cy + radius / 2, textPaint);
        }
    }
}
