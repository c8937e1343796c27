package ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import rating.RatingDialog;

import util.Hints;

public abstract class RatingPrompt {
    public static void maybeShowPrompt(Activity activity, Intent intent) {
        // When Hints.showOnce returns true, nothing else happens.
        if (Hints.showOnce(activity, Hints.Hint.ratePrompt)) {
            return;
        }
        // The stored default of 0 lets the first call pass the interval check.
        long timestamp = PreferenceManager.getDefaultSharedPreferences(activity).getLong("prompt", 0);
        long now = System.currentTimeMillis();
        // Show at most once every two minutes
        if (now - timestamp <= 2 * 60 * 1000L) {
            return;
        }
        // The time is stored before showing, so repeat calls inside the window are skipped.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("prompt", System.currentTimeMillis()).apply();
        new RatingDialog(activity, intent).setDelay(0).setCount(1).show();
    }
}
