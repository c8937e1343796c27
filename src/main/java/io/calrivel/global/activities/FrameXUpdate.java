/*
 * Frame listener that animateToCenter attaches to the bottom-right x animator: it writes the value
 * into currentPoint.x and redraws the highlight, clamping only on a frame equal to endPoint.x.
 */
package io.calrivel.global.activities;

import android.animation.ValueAnimator;

class FrameXUpdate implements ValueAnimator.AnimatorUpdateListener {
    final CropAnimationTask task;

    FrameXUpdate(CropAnimationTask task) {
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
