/*
 * Holds the resource id of the blinking help-text animation as a constant.
 */
package resources;

import np.com.njs.autophotos.R;

public class Anims {
    public static final int blink = R.anim.help_text_blink;
}
