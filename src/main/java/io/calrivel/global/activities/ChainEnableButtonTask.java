package io.calrivel.global.activities;

import android.view.View;

import util.ViewAnimations;

/**
 * Later loops find the button already enabled and skip the fade. Once the welcome panel is
 * hidden, the later stages enable the button themselves.
 */
class ChainEnableButtonTask implements Runnable {
    final ChainedAnimationListener listener;

    ChainEnableButtonTask(ChainedAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.task.activity.actionButton.isEnabled()
                && listener.task.activity.welcomePanel.getVisibility() == View.VISIBLE) {
            listener.task.activity.actionButton.setEnabled(true);
            ViewAnimations.fadeInView(listener.task.activity.actionButton, 400, 0);
        }
    }
}
