/*
 * Step at 3700 ms: draws the result from sourceBitmap with ImageProcessors.drawHeadGuide, shows it
 * in resultImageView, and cross-fades from the crop view. Failures go to CrashReporter, and the
 * action button is enabled either way.
 */
package io.calrivel.global.activities;

import n3.CrashReporter;
import n3.ImageProcessors;

import util.ViewAnimations;

class ShowCropResultTask implements Runnable {
    final CropAnimationTask task;

    ShowCropResultTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.activity.resultBitmap = ImageProcessors.drawHeadGuide(task.activity.getApplicationContext(),
                false, task.activity.sourceBitmap,
                false, 0, -1);
            if (task.activity.resultBitmap != null && !task.activity.resultBitmap.isRecycled()) {
                task.activity.resultImageView.setImageBitmap(task.activity.resultBitmap);
            }
            // Height over width is the inverse of aspectRatio: 350/450 gives 450/350 ≈ 1.29, and
            // preset 0 gives 1.
            task.activity.resultImageView.setAspectRatio(1 / task.aspectRatio);
            ViewAnimations.fadeInView(task.activity.resultImageView, 500, 600);
            ViewAnimations.fadeOutView(task.activity.cropView, 800, 0);
        } catch (Exception e) {
            CrashReporter.report(e);
        }

        // Outside the try, so the tour can go on even when drawing the result fails.
        if (!task.activity.actionButton.isEnabled()) {
            task.activity.actionButton.setEnabled(true);
            ViewAnimations.fadeInView(task.activity.actionButton, 400, 0);
        }
    }
}
