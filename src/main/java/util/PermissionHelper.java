package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.nabinbhandari.android.permissions.Permissions.Options;

import java.util.ArrayList;

/**
 * Runs an action once the permissions it needs are granted. A permission not yet granted is asked
 * for through the activity and reported to onDenied; the action can be started again once the
 * user has allowed it.
 */
public class PermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied(Context context, ArrayList denied);
    }

    /** Storage access, with no rationale; options may be null. */
    public static void request(Context context, Options options, Callback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Permissions.check(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        denied.add(permission);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0);
        }
        callback.onDenied(context, denied);
    }
}
