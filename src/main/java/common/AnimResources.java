/*
 * Alias for the animation resource that shows the check icon appearing.
 */
package common;

import np.com.njs.autophotos.R;

public class AnimResources {
    public static final int iconAppear = R.anim.check_icon_appear;
}
