/*
 * Step at 2800 ms of the reveal: switches to the final card background, fades the card in over 800
 * ms, and fades the action button in if it is still disabled.
 */
package io.calrivel.global.activities;

import res.DrawableRes;

import util.ViewAnimations;

class RevealCardEnable implements Runnable {
    final ResultRevealTask task;

    RevealCardEnable(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.cardImageView.setBackgroundResource(DrawableRes.cardBackgroundFinal);
        task.activity.cardImageView.startAnimation(ViewAnimations.fadeIn(800));
        if (!task.activity.actionButton.isEnabled()) {
            task.activity.actionButton.setEnabled(true);
            ViewAnimations.fadeInView(task.activity.actionButton, 400, 0);
        }
    }
}
