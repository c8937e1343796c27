/*
 * Runs on the uiHandler: calls prepareCrop, requests a redraw, and adopts the crop view's
 * highlight as highlightHandle only when exactly one is present.
 */
package io.calrivel.global.activities;

class PrepareHighlightTask implements Runnable {
    final CropAnimationTask task;

    PrepareHighlightTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.prepareCrop();
        task.activity.cropView.invalidate();
        if (task.activity.cropView.highlights.size() == 1) {
            task.highlightHandle = task.activity.cropView.highlights.get(0);
            task.highlightHandle.setSelected(true);
        }
    }
}
