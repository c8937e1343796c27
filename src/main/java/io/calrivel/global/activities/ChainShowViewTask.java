package io.calrivel.global.activities;

import android.view.View;

/**
 * Replaying text-in restarts the intro loop. This check ends it once the activity is gone or
 * the welcome panel is hidden.
 */
class ChainShowViewTask implements Runnable {
    final ChainHideShowTask parent;

    ChainShowViewTask(ChainHideShowTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.listener.task.activity.isActive
                || parent.listener.task.activity.welcomePanel.getVisibility() != View.VISIBLE) {
            return;
        }
        parent.listener.textView.setVisibility(View.VISIBLE);
        parent.listener.textView.startAnimation(parent.listener.textAnimation);
    }
}
