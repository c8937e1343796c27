/*
 * Short aliases for the onboarding animation resource ids, each field copying one R.anim id
 * unchanged.
 */
package res;

import np.com.njs.autophotos.R;

public class AnimRes {
    public static final int introImageIn = R.anim.onboarding_intro_image_in;
    public static final int introTextIn = R.anim.onboarding_intro_text_in;
    public static final int nudge = R.anim.onboarding_nudge;
    public static final int nudgeAlt = R.anim.onboarding_nudge_alt;
}
