/*
 * Loads one Google Mobile Ads AdView that is as wide as the screen and 300 dp tall, and keeps it
 * ready to place in a container. preload starts a load unless one is already running. The listener
 * stores the view and clears the loading flag on success, and only clears the flag on failure.
 * attachTo moves the loaded view from its current parent into a given container. When no view is
 * loaded yet, attachTo asks the current h3.BaseApp to load a native ad and returns false. Load,
 * click and impression events are also sent to core.Analytics.
 */
package n3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class NativeAdLoader {
    /**
     * Set only in onAdLoaded, so it stays null until the first load succeeds, and a later success
     * replaces it.
     */
    private View adView;
    private Context appContext;
    /**
     * Stops preload from starting a second load. It is cleared on success, on failure or when
     * loading throws.
     */
    private boolean loading;

    public NativeAdLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private void loadAd() {
        this.loading = true;
        // Initialization is requested on every load, but its completion is ignored and the request
        // below does not wait for it.
        MobileAds.initialize(this.appContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        DisplayMetrics displayMetrics = this.appContext.getResources().getDisplayMetrics();
        // Full screen width in dp.
        float adWidth = displayMetrics.widthPixels / displayMetrics.density;
        final AdView ad = new AdView(this.appContext);
        // For example, 1080 px at density 2.625 gives about 411.4 dp, which the cast truncates to
        // 411.
        ad.setAdSize(new AdSize((int) adWidth, 300));
        // Blocks focus from reaching the ad's child views, so they cannot take focus from the host
        // screen.
        ad.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ad.setAdUnitId(this.appContext.getString(h3.Strings.adUnitId));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                NativeAdLoader.this.loading = false;
                NativeAdLoader.this.adView = ad;
                NativeAdLoader.this.logEvent("Google native ad loaded.");
                core.Analytics.logRegular("native_ad_load", "ready_admob");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The failed view is not kept, so adView still holds any earlier loaded ad or
                // stays null.
                super.onAdFailedToLoad(loadAdError);
                NativeAdLoader.this.loading = false;
            }

            @Override
            public void onAdClicked() {
                core.Analytics.logRegular("native_ad_click", "ready_admob");
            }

            @Override
            public void onAdImpression() {
                NativeAdLoader.this.logEvent("Google native ad impression.");
                core.Analytics.logRegular("native_ad_impression", "ready_admob");
            }
        });
        try {
            ad.loadAd(AdRequestFactory.buildAdRequest());
        } catch (Exception e) {
            // A throw from loadAd clears the flag so that a later preload can try again.
            this.loading = false;
        }
    }

    private void logEvent(String string) {
    }

    public void preload() {
        if (this.loading) {
            return;
        }
        try {
            loadAd();
        } catch (Exception e) {
            this.loading = false;
        }
    }

    public View getAdView() {
        return this.adView;
    }

    public boolean attachTo(ViewGroup container) {
        if (container == null) {
            return false;
        }
        try {
            View ad = getAdView();
            if (ad == null) {
                h3.BaseApp.current().loadNativeAd();
                return false;
            }
            // The view is detached first, since a View can have only one parent and addView throws
            // when it already has one.
            ViewParent parent = ad.getParent();
            if (parent != null && !(parent instanceof ViewGroup)) {
                return false;
            }
            ViewGroup oldParent = (ViewGroup) parent;
            if (oldParent != null) {
                // Clears every child of the old parent, not just the ad, and blocks focus on its
                // descendants.
                oldParent.removeAllViews();
                oldParent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            // Empties the container so that the ad becomes its only child.
            container.removeAllViews();
            container.addView(ad);
            return true;
        } catch (Exception e) {
            CrashReporter.report(e);
            return false;
        }
    }
}
