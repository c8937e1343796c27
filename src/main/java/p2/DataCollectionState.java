/*
 * Decides once, at construction, whether data collection is enabled. A value stored in the
 * app-id-specific preferences file takes priority, then the manifest meta-data key of the same
 * name, and otherwise it defaults to true. The result is cached in enabled and returned by the
 * synchronized getter.
 */
package p2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.content.ContextCompat;

import h2.DataCollectionSettings;

public class DataCollectionState {
    private final Context context;
    private final SharedPreferences prefs;
    private final DataCollectionSettings settings;
    private boolean enabled;

    public DataCollectionState(Context context, String appId, DataCollectionSettings settings) {
        this.context = appContext(context);
        // One preferences file per app id, so each app keeps its own flag.
        this.prefs = this.context.getSharedPreferences("com.google.firebase.common.prefs:" + appId, Context.MODE_PRIVATE);
        this.settings = settings;
        this.enabled = readDataCollectionEnabled();
    }

    private static Context appContext(Context context) {
        // From API 24, device-protected storage is used so the preferences can be read before the
        // user unlocks the device; earlier versions use the given context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context;
        }
        return ContextCompat.createDeviceProtectedStorageContext(context);
    }

    private boolean readDataCollectionEnabled() {
        if (this.prefs.contains("firebase_data_collection_default_enabled")) {
            // The default argument cannot take effect, since contains has already confirmed the
            // key.
            return this.prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }
        return readManifestDataCollectionEnabled();
    }

    private boolean readManifestDataCollectionEnabled() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                // Without GET_META_DATA, metaData is not filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    BaseBundle bundle = applicationInfo.metaData;
                    if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached when the package manager or metadata is null, the key is absent, or the package
        // lookup fails.
        return true;
    }

    public synchronized boolean isDataCollectionEnabled() {
        return this.enabled;
    }
}
