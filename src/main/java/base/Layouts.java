/*
 * Alias for the rating fragment's layout resource id.
 */
package base;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int rateFragment = R.layout.rate_fragment;
}
