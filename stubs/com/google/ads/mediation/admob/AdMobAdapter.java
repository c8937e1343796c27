// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): the AdMob
// adapter class, used only as the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
