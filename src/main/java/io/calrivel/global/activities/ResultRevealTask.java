/*
 * Loops the result-card reveal while the result panel is visible: shows the card, fills it from
 * resultBitmap, then schedules the placeholder nudge at 800 ms, zooms at 1000 and 2300 ms,
 * background swaps at 1150 and 2800 ms, and RevealRestart at 3500 ms. Each run checks the panel
 * first, so the loop stops once the tour leaves it.
 */
package io.calrivel.global.activities;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import res.IdRes;

class ResultRevealTask implements Runnable {
    final OnboardingActivity activity;
    ImageView placeholderView;

    ResultRevealTask(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.resultPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        if (placeholderView == null) {
            placeholderView = activity.findViewById(IdRes.cardPlaceholder);
        }
        activity.cardImageView.setVisibility(View.VISIBLE);
        // aspectRatioEnabled doubles as a done flag: the card is filled once, and retried next
        // cycle while resultBitmap is missing; a 350×450 bitmap gives 450/350 ≈ 1.29.
        if (activity.resultBitmap != null && !activity.resultBitmap.isRecycled()
                && !activity.cardImageView.getAspectRatioEnabled()) {
            activity.cardImageView.setImageBitmap(activity.resultBitmap);
            activity.cardImageView.setAspectRatioEnabled(true);
            activity.cardImageView.setAspectRatio(activity.resultBitmap.getHeight() / (float) activity.resultBitmap.getWidth());
        }
        Handler animationHandler = new Handler();
        animationHandler.postDelayed(new RevealPlaceholderFade(this), 800);
        animationHandler.postDelayed(new RevealCardPulse(this), 1000);
        animationHandler.postDelayed(new RevealCardBackground(this), 1150);
        animationHandler.postDelayed(new RevealCardZoom(this), 2300);
        animationHandler.postDelayed(new RevealCardEnable(this), 2800);
        animationHandler.postDelayed(new RevealRestart(this), 3500);
    }
}
