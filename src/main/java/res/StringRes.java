/*
 * Aliases onboarding string resource ids: a title and message for the welcome, grid, crop and
 * result steps, plus next, done and skip button labels.
 */
package res;

import np.com.njs.autophotos.R;

public class StringRes {
    /**
     * Field names drop the onboarding prefix of their R.string names, so cropStepMessage maps to
     * onboardingCropStepMessage.
     */
    public static final int cropStepMessage = R.string.onboardingCropStepMessage;
    public static final int cropStepTitle = R.string.onboardingCropStepTitle;
    public static final int done = R.string.onboardingDone;
    public static final int gridStepMessage = R.string.onboardingGridStepMessage;
    public static final int gridStepTitle = R.string.onboardingGridStepTitle;
    public static final int next = R.string.onboardingNext;
    public static final int resultStepMessage = R.string.onboardingResultStepMessage;
    public static final int resultStepTitle = R.string.onboardingResultStepTitle;
    public static final int skip = R.string.onboardingSkip;
    public static final int welcomeMessage = R.string.onboardingWelcomeMessage;
    public static final int welcomeTitle = R.string.onboardingWelcomeTitle;
}
