package res;

import np.com.njs.autophotos.R;

/**
 * Aliases the onboarding highlight style resource id, an R.style entry.
 */
public class MiscRes {
    public static final int highlightStyle = R.style.OnboardingHighlight;
}
