/*
 * Decides whether to start the rating flow. Nothing happens once the menu rate state has been
 * recorded, and calls are throttled by a "prompt" timestamp in the default preferences.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import logging.StateLog;

import rating.AppRater;

public abstract class RatingPrompt {
    public static void maybeShowPrompt(Activity activity, Intent intent) {
        // Once the menu's rate button was used, nothing else happens.
        if (StateLog.isStateSet(activity, StateLog.States.menuRateButton)) {
            return;
        }
        // The default of 0 means a first call always passes the time check below.
        long timestamp = PreferenceManager.getDefaultSharedPreferences(activity).getLong("prompt", 0);
        long now = System.currentTimeMillis();
        // Show at most once every two minutes
        if (now - timestamp <= 2 * 60 * 1000L) {
            return;
        }
        // The time is stored before AppRater runs, so the two-minute window starts even if no
        // prompt appears.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("prompt", System.currentTimeMillis()).apply();
        new AppRater(activity, intent).setDaysThreshold(0).setLaunchThreshold(1).onAppLaunched();
    }
}
