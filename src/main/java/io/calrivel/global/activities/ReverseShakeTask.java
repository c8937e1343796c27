/*
 * Step at 1500 ms: runs animateShakeBack over 1000 ms, ending on the target.
 */
package io.calrivel.global.activities;

class ReverseShakeTask implements Runnable {
    final CropAnimationTask task;

    ReverseShakeTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.animateShakeBack(1000);
    }
}
