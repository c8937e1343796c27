/*
 * Holds the done-action icon's resource id as the positive button icon.
 */
package shared;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int positiveButtonIcon = R.drawable.ic_action_done;
}
