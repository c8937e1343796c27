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
        // 33554432 is PendingIntent.FLAG_MUTABLE, available from API 31 and on S previews.
        int flag = 33554432;
        // API 30 keeps the flag only under a single-letter codename from S to Z.
        if (Build.VERSION.SDK_INT >= 31) {
            flag = 33554432;
        } else if (Build.VERSION.SDK_INT < 30) {
            flag = 0;
        } else if (Build.VERSION.CODENAME.length() != 1 || Build.VERSION.CODENAME.charAt(0) < 'S' || Build.VERSION.CODENAME.charAt(0) > 'Z') {
            flag = 0;
        }
        flagMutable = flag;
    }
}
