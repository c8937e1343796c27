/*
 * Shows one smart-size AdMob banner inside a caller-supplied container, or, at construction,
 * collapses that container to zero height when ads are switched off or no network is available.
 * The constructor fixes the no-ads decision once. load() then clears the container, and after the
 * Mobile Ads SDK finishes initializing, it adds a fresh AdView and requests an ad into it. A null
 * container turns every later call into a no-op.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import res.StringIds;

import util.AppUtils;

import n3.AdRequestFactory;

import np.com.njs.autophotos.ads.FallbackAd;

public class BannerAdLoader {
	private Context context;
	private ViewGroup container;
	private final boolean noAds;

	/**
	 * noAds is final, so a loader built in no-ads mode never shows ads. context stays null when
	 * container is null, and every later path returns early on a null container before using it.
	 */
	public BannerAdLoader(final ViewGroup container, final boolean forceNoAD) {
		this.container = container;
		noAds = forceNoAD || FallbackAd.MIGRATION_NO_ADS_MODE;
		if (this.container == null)
			return;
		context = container.getContext().getApplicationContext();
		// collapse the container when no ad will be shown
		if (noAds || !AppUtils.isNetworkAvailable(context)) {
			// Only the height changes, on the container's existing layout params, and nothing in
			// this class restores it.
			ViewGroup.LayoutParams params = container.getLayoutParams();
			params.height = 0;
			container.setLayoutParams(params);
		}
	}

	/**
	 * Loads a banner ad into the container
	 */
	private void requestAd() {
		if (container == null)
			return;
		container.removeAllViews();
		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(context,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(
							InitializationStatus initializationStatus) {
						// Runs once the SDK reports initialization is done; the AdView is added to
						// the container before loadAd so the ad renders in place.
						AdView adView = new AdView(context);
						adView.setAdSize(AdSize.SMART_BANNER);
						adView.setDescendantFocusability(
								ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						adView.setAdUnitId(
								context.getString(StringIds.bannerAdUnitId));
						try {
							container.addView(adView);
						} catch (Exception e) {
						}
						adView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError error) {
								super.onAdFailedToLoad(error);
							}
						});
						try {
							adView.loadAd(AdRequestFactory
									.buildAdRequest());
						} catch (Exception e) {
						}
					}
				});
	}

	public void load() {
		if (noAds)
			return;
		if (container != null) {
			container.removeAllViews();
			requestAd();

		}
	}

	public void release() {
		if (noAds)
			return;

	}

}
