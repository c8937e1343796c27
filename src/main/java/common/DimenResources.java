/*
 * Keeps the dimension resource id used for slider text size.
 */
package common;

import np.com.njs.autophotos.R;

public class DimenResources {
    public static final int sliderTextSize = R.dimen.sliderTextSize;
}
