/*
 * Aliases the single onboarding activity layout resource id.
 */
package res;

import np.com.njs.autophotos.R;

public class LayoutRes {
    public static final int activityOnboarding = R.layout.activity_onboarding;
}
