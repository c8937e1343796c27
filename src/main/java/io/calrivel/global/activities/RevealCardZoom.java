/*
 * Step at 2300 ms of the reveal: a longer 500 ms zoom on the card image.
 */
package io.calrivel.global.activities;

import util.ViewAnimations;

class RevealCardZoom implements Runnable {
    final ResultRevealTask task;

    RevealCardZoom(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.cardImageView.startAnimation(ViewAnimations.zoom(500));
    }
}
