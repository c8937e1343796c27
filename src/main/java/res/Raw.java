package res;

import np.com.njs.autophotos.R;

/**
 * Both fields name the same raw resource, so either gives an identical id.
 */
public class Raw {
    public static final int backgroundRemoverVideo = R.raw.bg_removal_demo;
    public static final int bgRemovalDemo = R.raw.bg_removal_demo;
}
