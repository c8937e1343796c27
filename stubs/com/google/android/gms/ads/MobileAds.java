// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here):
// no ad network. Every load answers "no fill" on the main thread, unless a test has called
// setTestFill(true); then loads succeed with an ad that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean fill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** For tests only: true makes every later load succeed. */
    public static void setTestFill(boolean fillAds) {
        fill = fillAds;
    }

    /** Runs loaded, or noFill with the "no fill" error, on the main thread (used by the ad types). */
    public static void answer(Runnable loaded, java.util.function.Consumer<LoadAdError> noFill) {
        boolean filled = fill;
        post(() -> {
            if (filled) {
                loaded.run();
            } else {
                noFill.accept(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
