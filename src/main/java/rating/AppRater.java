/*
 * Counts launches in a private preferences file and starts a caller-supplied store intent once
 * both a launch count and a number of days since the first launch are reached. Callers chain the
 * two setters, then call onAppLaunched on each launch; the static helpers act on the same file to
 * start over or stop prompts.
 */
package rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppRater {

    private final Intent rateIntent;
    private Activity activity;
    private SharedPreferences prefs;

    /**
     * Both default to 0, so without the setters the very first onAppLaunched opens the store.
     */
    private long launchThreshold = 0;
    private long daysThreshold = 0;


    public AppRater(Activity activity,
                    Intent rateIntent) {
        this.activity = activity;
        // The static helpers use this same file name, so they reset or block these counters.
        prefs = activity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
        this.rateIntent = rateIntent;
    }

    public static void resetRatingState(Context context){
        if(context == null) return;

        context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE).edit().clear().apply();
        // Besides clearing the counters, this writes prompt = 0 into the default preferences, a
        // separate file.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("prompt",0).apply();
    }

    private void openStore() {
        activity.startActivity(rateIntent);
    }

    public static void disableRating(Context context){
        if(context == null) return;
        context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE).edit()
               .putBoolean("dont_show_again", true)
               .apply();
    }

    public void onAppLaunched() {
        // Either flag skips counting as well as prompting; this class never writes the crash flag.
        if (prefs.getBoolean("dont_show_again", false) || prefs.getBoolean("pref_app_has_crashed", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (launch_count >= launchThreshold) {
            // With daysThreshold 3 this waits 3 * 86,400,000 = 259,200,000 ms; the long field
            // keeps the whole product in long arithmetic.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (daysThreshold * 24 * 60 * 60 * 1000)) {
                openStore();
            }
        }

        // Runs after openStore too, so the count and first-launch time are saved either way;
        // nothing here sets dont_show_again, so later qualifying launches open the store again.
        editor.apply();
    }


    public AppRater setLaunchThreshold(long launchThreshold) {
        this.launchThreshold = launchThreshold;
        return this;
    }

    public AppRater setDaysThreshold(long daysThreshold) {
        this.daysThreshold = daysThreshold;
        return this;
    }

}
