package io.calrivel.global.activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * As wired by IntroAnimationTask, buttonView is the introImage view, imageView is the introText
 * view, and fadeAnimation is text-in.
 */
class ChainedAnimationListener implements Animation.AnimationListener {
    final IntroAnimationTask task;
    final View buttonView;
    final View imageView;
    final Animation fadeAnimation;

    ChainedAnimationListener(IntroAnimationTask task, View buttonView, View imageView, Animation fadeAnimation) {
        this.task = task;
        this.buttonView = buttonView;
        this.imageView = imageView;
        this.fadeAnimation = fadeAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Delays count from the end of imageAnim: nudges at 400 ms, button enable at 1000 ms, zoom
        // and hide at 2000 ms.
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
