/*
 * Starts the nudge animation on the intro image and nudgeAlt on the intro text at the same moment.
 * ChainedAnimationListener posts it 400 ms after image-in ends, and each run loads both animations
 * from resources again.
 */
package io.calrivel.global.activities;

import android.view.animation.AnimationUtils;

import res.AnimRes;

class ChainStartAnimationsTask implements Runnable {
    final ChainedAnimationListener listener;

    ChainStartAnimationsTask(ChainedAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.imageView.startAnimation(AnimationUtils.loadAnimation(
            listener.task.activity.getApplicationContext(),
            AnimRes.nudge));
        listener.textView.startAnimation(AnimationUtils.loadAnimation(
            listener.task.activity.getApplicationContext(),
            AnimRes.nudgeAlt));
    }
}
