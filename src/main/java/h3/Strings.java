package h3;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int adUnitId = R.string.nativeAdUnitId;
}
