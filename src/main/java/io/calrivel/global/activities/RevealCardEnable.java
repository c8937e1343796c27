package io.calrivel.global.activities;

import res.DrawableRes;

import util.AnimUtils;

/**
 * Last step at 2800 ms. It sets the final background and fades the card in. It enables the action
 * button only if the button is still disabled, so the fade happens once.
 */
class RevealCardEnable implements Runnable {
    final ResultRevealTask task;

    RevealCardEnable(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.cardImageView.setBackgroundResource(DrawableRes.cardBackgroundFinal);
        task.activity.cardImageView.startAnimation(AnimUtils.fadeInAnimation(800));
        if (!task.activity.actionButton.isEnabled()) {
            task.activity.actionButton.setEnabled(true);
            AnimUtils.fadeIn(task.activity.actionButton, 400, 0);
        }
    }
}
