/*
 * Frame listener for the top-left y animator in animateShake: stores each value in startPoint.y
 * and redraws the highlight, clamping only when it equals centerPoint.y.
 */
package io.calrivel.global.activities;

import android.animation.ValueAnimator;

class StartYUpdate implements ValueAnimator.AnimatorUpdateListener {
    final CropAnimationTask task;

    StartYUpdate(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.isUpdating) {
            return;
        }
        task.startPoint.y = (Float) animation.getAnimatedValue();
        task.applyCropBounds(task.startPoint, task.currentPoint, task.aspectRatio, task.imageBounds, task.cropHighlight,
            task.startPoint.y == task.centerPoint.y);
    }
}
