package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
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

    /** Storage access, with no rationale (as request). */
    public static void requestAccess(Context context, Options options, Callback callback) {
        request(context, options, callback);
    }

    /** check with the storage permission. */
    public static void checkStorage(Context context, int rationaleRes, Options options, Callback callback) {
        check(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, rationaleRes, options, callback);
    }

    /** The request code of check's request; base.AppActivity hands its answer to onResult. */
    public static final int REQUEST_CODE = 4211;
    private static Callback pending;
    private static Options pendingOptions;

    /**
     * Runs onGranted at once when every permission is granted; else asks for the missing ones (after
     * the rationale, where the system says one is due) and answers in onResult.
     */
    public static void check(Context context, String[] permissions, int rationaleRes, Options options, Callback callback) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Permissions.check(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pending = callback;
        pendingOptions = options;
        final Activity activity = (Activity) context;
        boolean rationale = false;
        for (String permission : missing) {
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (!rationale) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(options == null ? null : options.rationaleDialogTitle)
                .setMessage(rationaleRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The answer to check's request: onGranted, or the refusal's message and onDenied. */
    public static void onResult(Activity activity, String[] permissions, int[] results) {
        Callback callback = pending;
        Options options = pendingOptions;
        pending = null;
        if (callback == null) return;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (options != null && options.settingsDialogMessage != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(options.rationaleDialogTitle)
                    .setMessage(options.settingsDialogMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        callback.onDenied(activity, denied);
    }
}
