/*
 * Plays the nudge animation on the cached crop hint view; animateSpaceImage looks that view up
 * before posting this 400 ms later.
 */
package io.calrivel.global.activities;

import android.view.animation.AnimationUtils;

import res.AnimRes;

class SpaceImageAnimTask implements Runnable {
    final CropAnimationTask task;

    SpaceImageAnimTask(CropAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.spaceImage.startAnimation(AnimationUtils.loadAnimation(
            task.activity.getApplicationContext(),
            AnimRes.nudge));
    }
}
