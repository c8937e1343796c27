package prefs;

import android.graphics.Color;

/**
 * The background colour last chosen in the smooth-edge dialog, kept for the next one.
 */
public abstract class Settings {
    public static int backgroundColor = Color.WHITE;
}
