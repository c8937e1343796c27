package utils;

import android.content.Context;

import core.Analytics;
import core.RemoteConfig;

/**
 * Sets the app's services up at launch (the splash calls it once): analytics, then the remote
 * config fetch.
 */
public class AppSetup {

    public enum Mode { DEFAULT }

    public static void init(Context context, Mode mode) {
        Analytics.initialize(context);
        RemoteConfig.fetchConfig(context);
    }
}
