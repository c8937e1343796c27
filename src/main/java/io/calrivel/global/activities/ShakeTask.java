/*
 * Step at 1000 ms: runs animateShake over 500 ms.
 */
package io.calrivel.global.activities;

class ShakeTask implements Runnable {
    final CropAnimationTask task;

    ShakeTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.animateShake(500);
    }
}
