/*
 * Timeline step at 0 ms: runs animateToCenter over 1000 ms.
 */
package io.calrivel.global.activities;

class MoveToCenterTask implements Runnable {
    final CropAnimationTask task;

    MoveToCenterTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.animateToCenter(1000);
    }
}
