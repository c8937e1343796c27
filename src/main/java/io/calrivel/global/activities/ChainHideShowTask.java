/*
 * Zooms the intro text for 1000 ms, hides it at 900 ms and shows it again at 1200 ms, when
 * ChainShowViewTask replays text-in and so starts the next intro cycle.
 */
package io.calrivel.global.activities;

import android.os.Handler;

import util.ViewAnimations;

class ChainHideShowTask implements Runnable {
    final ChainedAnimationListener listener;

    ChainHideShowTask(ChainedAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.textView.startAnimation(ViewAnimations.zoom(1000));
        Handler animationHandler = new Handler();
        animationHandler.postDelayed(new ChainHideViewTask(this), 900);
        animationHandler.postDelayed(new ChainShowViewTask(this), 1200);
    }
}
