/*
 * Step at 2900 ms: calls animateSpaceImage, whose nudge follows 400 ms later.
 */
package io.calrivel.global.activities;

class SpaceImageTask implements Runnable {
    final CropAnimationTask task;

    SpaceImageTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.animateSpaceImage();
    }
}
