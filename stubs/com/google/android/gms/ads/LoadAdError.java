// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): why a load found no ad.
package com.google.android.gms.ads;

public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + " (" + domain + "): " + message;
    }
}
