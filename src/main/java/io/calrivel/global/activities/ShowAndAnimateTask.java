/*
 * Makes targetView visible, then starts showAnimation on it; IntroAnimationTask posts it 200 ms
 * after loading, with the intro text view and text-in, which begins the first cycle.
 */
package io.calrivel.global.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowAndAnimateTask implements Runnable {
    final IntroAnimationTask task;
    final View targetView;
    final Animation showAnimation;

    ShowAndAnimateTask(IntroAnimationTask task, View targetView, Animation showAnimation) {
        this.task = task;
        this.targetView = targetView;
        this.showAnimation = showAnimation;
    }

    @Override
    public void run() {
        targetView.setVisibility(View.VISIBLE);
        targetView.startAnimation(showAnimation);
    }
}
