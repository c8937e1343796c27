/*
 * Frame listener that animateShakeBack attaches to the bottom-right x animator, whose end value is
 * endPoint.x: it stores each value in currentPoint.x and redraws, clamping on an exact match.
 */
package io.calrivel.global.activities;

import android.animation.ValueAnimator;

class FrameXUpdateAlt2 implements ValueAnimator.AnimatorUpdateListener {
    final CropAnimationTask task;

    FrameXUpdateAlt2(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.isUpdating) {
            return;
        }
        task.currentPoint.x = (Float) animation.getAnimatedValue();
        task.applyCropBounds(task.startPoint, task.currentPoint, task.aspectRatio, task.imageBounds, task.cropHighlight,
            task.currentPoint.x == task.endPoint.x);
    }
}
