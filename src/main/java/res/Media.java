package res;

import np.com.njs.autophotos.R;

/**
 * Aliases the raw demo clip id, the same one Raw holds twice.
 */
public class Media {
    public static final int backgroundRemoverPreview = R.raw.bg_removal_demo;
}
