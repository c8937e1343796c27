/*
 * Step at 800 ms of the reveal: plays the nudge animation on the placeholder view that
 * ResultRevealTask looked up before scheduling it.
 */
package io.calrivel.global.activities;

import android.view.animation.AnimationUtils;

import res.AnimRes;

class RevealPlaceholderFade implements Runnable {
    final ResultRevealTask task;

    RevealPlaceholderFade(ResultRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.placeholderView.startAnimation(AnimationUtils.loadAnimation(
            task.activity.getApplicationContext(),
            AnimRes.nudge));
    }
}
