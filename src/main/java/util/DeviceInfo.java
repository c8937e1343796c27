package util;

import android.os.Build;

/**
 * The device's maker and model, for feedback messages.
 */
public abstract class DeviceInfo {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
