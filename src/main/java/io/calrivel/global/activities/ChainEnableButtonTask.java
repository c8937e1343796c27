package io.calrivel.global.activities;

import util.AnimUtils;

/**
 * Later loops find the button already enabled and skip the fade.
 */
class ChainEnableButtonTask implements Runnable {
    final ChainedAnimationListener listener;

    ChainEnableButtonTask(ChainedAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.task.activity.actionButton.isEnabled()) {
            listener.task.activity.actionButton.setEnabled(true);
            AnimUtils.fadeIn(listener.task.activity.actionButton, 400, 0);
        }
    }
}
