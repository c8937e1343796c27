/*
 * Keeps an acceptance flag and a first-seen version code in one private shared-preferences file.
 * initialize should run before the values are read: once the flag exists it returns at once, and
 * otherwise it stores the installed version code if none is saved and then writes the flag.
 * isAccepted reads the flag and reports true while it was never written. getSavedVersionCode
 * reports 0 until a code has been stored.
 */
package n3;

import android.content.Context;
import android.content.SharedPreferences;

import logging.StateLog;

public abstract class AcceptancePrefs {
    /**
     * This tests whether the key is present, not its value, so a stored false also returns true
     * here.
     */
    private static boolean hasAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("but_okay", 0);
        return preferences.contains("very_much");
    }

    private static void saveAccepted(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("but_okay", 0);
        preferences.edit().putBoolean("very_much", value).apply();
    }

    /**
     * Returns true when the key was never written, so callers see acceptance before initialize has
     * run.
     */
    public static boolean isAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("but_okay", 0);
        return preferences.getBoolean("very_much", true);
    }

    // Stores the installed version code only if none was stored before.
    private static void saveVersionCode(Context context) {
        try {
            // 0 is the missing-key default, so a code that is already stored is never replaced.
            int savedVersionCode = getSavedVersionCode(context);
            if (savedVersionCode == 0) {
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                SharedPreferences preferences = context.getSharedPreferences("but_okay", 0);
                preferences.edit().putInt("the_thing", versionCode).apply();
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    public static int getSavedVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("but_okay", 0);
        return preferences.getInt("the_thing", 0);
    }

    // Runs once: afterwards the acceptance value is present and this returns early.
    public static void initialize(Context context) {
        if (hasAccepted(context)) {
            return;
        }
        // This runs before the flag is written and catches its own errors, so the flag is still
        // stored even if this step fails.
        saveVersionCode(context);
        // Acceptance is stored as the inverse of the first-launch flag.
        saveAccepted(context, !StateLog.isStateSet(context, StateLog.States.firstLaunchButton));
    }
}
