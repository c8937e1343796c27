/*
 * Loads one full-screen AdMob interstitial in the background and shows it on request. load()
 * initializes the Mobile Ads SDK, and its completion callback starts an interstitial load whose
 * result is stored in the interstitialAd field. show() displays that stored ad if present, clears
 * the field and immediately starts the next load. When noAds is set, load() and show() return
 * without touching the SDK. Exceptions thrown while setting up the request or while showing are
 * passed to CrashReporter.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import res.StringIds;

import n3.AdRequestFactory;
import n3.CrashReporter;

import np.com.njs.autophotos.ads.FallbackAd;

public class InterstitialAdLoader {
    private Context context;
    private InterstitialAd interstitialAd;
    private final boolean noAds;

    /**
     * Only the application context is kept; the Activity needed to display an ad is supplied per
     * call to show().
     */
    public InterstitialAdLoader(Context context, boolean forceNoAd) {
        this.context = context.getApplicationContext();
        this.noAds = forceNoAd || FallbackAd.MIGRATION_NO_ADS_MODE;
    }

    private void requestAd() {
        if (noAds)
            return;
        try {
// Initialize the Mobile Ads SDK.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    InterstitialAd.load(context, context.getString(StringIds.interstitialAdUnitId), AdRequestFactory.buildAdRequest(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    super.onAdLoaded(interstitialAd);
                                    // Qualified with the outer this because the callback parameter
                                    // shadows the field.
                                    InterstitialAdLoader.this.interstitialAd = interstitialAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    // No parameter shadows the field here, so this clears the
                                    // loader's stored ad after a failed load.
                                    interstitialAd = null;
                                }
                            });
                }
            });
        } catch (Exception e) {
            CrashReporter.logException(e, "InterstitialAdLoader requestAd exception");
            CrashReporter.report(e);
        }
    }

    public void load() {
        if (noAds)
            return;
        requestAd();
    }

    /**
     * The field is cleared once the ad is shown. It is set again when the next load finishes.
     */
    public void show(Activity activity) {
        if (noAds)
            return;
        try {
            // With no ad loaded yet, nothing is shown but a new load still starts below. Each call
            // starts a load even if an earlier one is still pending.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                interstitialAd = null;
            }
            // preload the next ad
            load();
        } catch (Exception e) {
            CrashReporter.logException(e, "InterstitialAdLoader showAd exception");
            CrashReporter.report(e);
        }
    }
}
