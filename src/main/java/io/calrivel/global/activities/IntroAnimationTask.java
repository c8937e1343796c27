/*
 * Starts the welcome animation: loads text-in and image-in with decelerating interpolators and
 * links them, so text-in ending starts image-in on the intro text view and image-in ending hands
 * over to ChainedAnimationListener. The intro text is then shown and text-in started 200 ms later.
 * Later cycles come from ChainShowViewTask replaying the same text-in, not from another run of
 * this task.
 */
package io.calrivel.global.activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import res.AnimRes;
import res.IdRes;

class IntroAnimationTask implements Runnable {
    final OnboardingActivity activity;

    IntroAnimationTask(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No cycle starts unless the welcome panel is showing.
        if (activity.welcomePanel.getVisibility() != View.VISIBLE) {
            return;
        }
        final View textView = activity.findViewById(IdRes.introText);
        final View imageView = activity.findViewById(IdRes.introImage);
        final Animation textAnimation = AnimationUtils.loadAnimation(
            activity.getApplicationContext(),
            AnimRes.introTextIn);
        textAnimation.setInterpolator(new DecelerateInterpolator());
        final Animation imageAnim = AnimationUtils.loadAnimation(
            activity.getApplicationContext(),
            AnimRes.introImageIn);
        imageAnim.setInterpolator(new DecelerateInterpolator());

        textAnimation.setAnimationListener(new AnimationEndStartListener(this, textView, imageAnim));
        imageAnim.setAnimationListener(new ChainedAnimationListener(this, imageView, textView, textAnimation));

        new Handler().postDelayed(new ShowAndAnimateTask(this, textView, textAnimation), 200);
    }
}
