/*
 * Works out once which mutable flag to use for PendingIntent on the running platform, and wraps
 * PendingIntent.getActivity.
 */
package com.google.android.gms.internal.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat {
    public static final int flagMutable;

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    static {
        // PendingIntent.FLAG_MUTABLE is available from API 31 and on S previews.
        int flag = PendingIntent.FLAG_MUTABLE;
        // From S on the flag is kept; below R it is 0; on R it stays only for a one-letter preview
        // codename from S to Z, so a codename such as REL gives 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            flag = 0;
        } else if (Build.VERSION.CODENAME.length() != 1 || Build.VERSION.CODENAME.charAt(0) < 'S' || Build.VERSION.CODENAME.charAt(0) > 'Z') {
            flag = 0;
        }
        flagMutable = flag;
    }
}
