/*
 * Step at 3500 ms: reruns the reveal, which exits once the result panel is hidden.
 */
package io.calrivel.global.activities;

class RevealRestart implements Runnable {
    final ResultRevealTask task;

    RevealRestart(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.resultReveal.run();
    }
}
