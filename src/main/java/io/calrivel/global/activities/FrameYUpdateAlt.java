package io.calrivel.global.activities;

import android.animation.ValueAnimator;

/**
 * Frame listener that animateShake attaches to the bottom-right y animator: each value goes into
 * currentPoint.y and the highlight is redrawn, clamped only when the value equals endPoint.y.
 */
class FrameYUpdateAlt implements ValueAnimator.AnimatorUpdateListener {
    final CropAnimationTask task;

    FrameYUpdateAlt(CropAnimationTask task) {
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
