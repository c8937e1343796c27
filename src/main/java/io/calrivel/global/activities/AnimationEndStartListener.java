/*
 * Chains two view animations: when the watched animation ends, it starts nextAnimation on
 * targetView. IntroAnimationTask attaches it to text-in, so image-in follows on the intro text
 * view.
 */
package io.calrivel.global.activities;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndStartListener implements Animation.AnimationListener {
    final IntroAnimationTask task;
    final View targetView;
    final Animation nextAnimation;

    AnimationEndStartListener(IntroAnimationTask task, View targetView, Animation nextAnimation) {
        this.task = task;
        this.targetView = targetView;
        this.nextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fires on every end of the watched animation, so each replay of text-in starts image-in
        // again.
        targetView.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
