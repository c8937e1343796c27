/*
 * Static ad helpers. One stores the current time in the default shared preferences, applied
 * asynchronously. The other prints a throwable's stack trace and swallows any failure from
 * printing.
 */
package n3;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class AdUtils {

    public static synchronized void saveTimestamp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("adfasodfiasfd", System.currentTimeMillis())
                .apply();
    }

    public static void logError(Throwable e) {
        try {
            e.printStackTrace();
        } catch (Throwable e2) {
        }
    }

}
