/*
 * Aliases onboarding drawable resource ids: two card backgrounds, done and next icons, and one
 * sample image.
 */
package res;

import np.com.njs.autophotos.R;

public class DrawableRes {
    public static final int cardBackground = R.drawable.onboarding_card_background;
    public static final int cardBackgroundFinal = R.drawable.onboarding_card_background_final;
    public static final int doneIcon = R.drawable.onboarding_done;
    public static final int nextIcon = R.drawable.onboarding_next;
    /**
     * Points at the head guide drawable, not an onboarding file.
     */
    public static final int sampleImage = R.drawable.head_guide_default;
}
