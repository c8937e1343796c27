/*
 * Listens to image-in and, when it ends, schedules the rest of one intro cycle on a new Handler.
 * Each cycle ends by replaying text-in, which leads back to image-in and then here, so the welcome
 * animation loops.
 */
package io.calrivel.global.activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * As wired by IntroAnimationTask, imageView is the introImage view, textView is the introText
 * view, and textAnimation is text-in.
 */
class ChainedAnimationListener implements Animation.AnimationListener {
    final IntroAnimationTask task;
    final View imageView;
    final View textView;
    final Animation textAnimation;

    ChainedAnimationListener(IntroAnimationTask task, View imageView, View textView, Animation textAnimation) {
        this.task = task;
        this.imageView = imageView;
        this.textView = textView;
        this.textAnimation = textAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Delays count from the end of image-in: nudges at 400 ms, the button at 1000 ms, then
        // zoom, hide and replay from 2000 ms, so text-in restarts about 3200 ms after this call.
        Handler animationHandler = new Handler();
        animationHandler.postDelayed(new ChainStartAnimationsTask(this), 400);
        animationHandler.postDelayed(new ChainEnableButtonTask(this), 1000);
        animationHandler.postDelayed(new ChainHideShowTask(this), 2000);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
