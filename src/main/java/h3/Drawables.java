/*
 * Constant for the default head guide drawable resource.
 */
package h3;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int defaultImage = R.drawable.head_guide_default;
}
