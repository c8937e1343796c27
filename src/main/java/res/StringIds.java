package res;

import np.com.njs.autophotos.R;

/**
 * Aliases the string resource ids holding banner and interstitial ad unit identifiers.
 */
public class StringIds {
    public static final int bannerAdUnitId = R.string.bannerAdUnitId;
    public static final int interstitialAdUnitId = R.string.interstitialAdUnitId;
}
