// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): banner size.
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, height by screen (-1 and -2 as in the library). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int widthDp, int heightDp) {
    }
}
