package util;

import android.content.Context;

/**
 * The on/off switches of the settings list (SettingsActivity's items, stored by
 * ui.BaseSettingsActivity in "OUOIUFD"); a switch never set reads as on.
 */
public abstract class Flags {

    public static boolean isEnabled(Context context, String key) {
        return context.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE).getBoolean(key, true);
    }
}
