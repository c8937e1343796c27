/*
 * Final crop step at 5500 ms: brings the crop view back, hides the result, and calls prepareCrop
 * to start the next preset; does nothing once the activity is destroyed.
 */
package io.calrivel.global.activities;

import util.ViewAnimations;

class RevealCropTask implements Runnable {
    final CropAnimationTask task;

    RevealCropTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.isActive) {
            return;
        }
        ViewAnimations.fadeInView(task.activity.cropView, 700, 0);
        ViewAnimations.fadeOutView(task.activity.resultImageView, 300, 0);
        task.prepareCrop();
    }
}
