package io.calrivel.global.activities;

import android.animation.ValueAnimator;

/**
 * Frame listener that animateShakeBack attaches to the bottom-right y animator, whose end value is
 * endPoint.y: it stores each value in currentPoint.y and redraws, clamping on an exact match.
 */
class FrameYUpdateAlt2 implements ValueAnimator.AnimatorUpdateListener {
    final CropAnimationTask task;

    FrameYUpdateAlt2(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.isUpdating) {
            return;
        }
        task.currentPoint.y = (Float) animation.getAnimatedValue();
        task.applyCropBounds(task.startPoint, task.currentPoint, task.aspectRatio, task.imageBounds, task.cropHighlight,
            task.currentPoint.y == task.endPoint.y);
    }
}
