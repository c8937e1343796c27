/*
 * Frame listener for the top-left x animator in animateShake: puts each value into startPoint.x,
 * redraws with clamping only on an exact centerPoint.x match, then reapplies the crop view's
 * cropMatrix.
 */
package io.calrivel.global.activities;

import android.animation.ValueAnimator;

class StartXUpdateAlt2 implements ValueAnimator.AnimatorUpdateListener {
    final CropAnimationTask task;

    StartXUpdateAlt2(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.isUpdating) {
            return;
        }
        task.startPoint.x = (Float) animation.getAnimatedValue();
        task.applyCropBounds(task.startPoint, task.currentPoint, task.aspectRatio, task.imageBounds, task.cropHighlight,
            task.startPoint.x == task.centerPoint.x);
        task.activity.cropView.applyMatrix(task.activity.cropView.cropMatrix);
    }
}
