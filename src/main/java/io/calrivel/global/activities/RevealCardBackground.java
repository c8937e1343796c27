/*
 * Step at 1150 ms of the reveal: puts the first card background behind the result image.
 */
package io.calrivel.global.activities;

import res.DrawableRes;

class RevealCardBackground implements Runnable {
    final ResultRevealTask task;

    RevealCardBackground(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.cardImageView.setBackgroundResource(DrawableRes.cardBackground);
    }
}
