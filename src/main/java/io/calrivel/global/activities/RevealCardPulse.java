/*
 * Step at 1000 ms of the reveal: a short 300 ms zoom on the card image.
 */
package io.calrivel.global.activities;

import util.ViewAnimations;

class RevealCardPulse implements Runnable {
    final ResultRevealTask task;

    RevealCardPulse(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.cardImageView.startAnimation(ViewAnimations.zoom(300));
    }
}
