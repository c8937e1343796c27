package io.calrivel.global.activities;

import android.view.View;

/**
 * Replaying text-in restarts the intro loop. This check is the only thing that ends it.
 */
class ChainShowViewTask implements Runnable {
    final ChainHideShowTask parent;

    ChainShowViewTask(ChainHideShowTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.listener.task.activity.isActive) {
            return;
        }
        parent.listener.imageView.setVisibility(View.VISIBLE);
        parent.listener.imageView.startAnimation(parent.listener.fadeAnimation);
    }
}
