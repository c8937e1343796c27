/*
 * Aliases for the app's general animation resource ids; each field holds one R.anim id as
 * generated, so renaming an XML file means changing the right-hand side here.
 */
package res;

import np.com.njs.autophotos.R;

public class Anims {
    public static final int blinkForever = R.anim.blink_forever;
    public static final int helpTextBlink = R.anim.help_text_blink;
    public static final int helpTextCollapse = R.anim.help_text_collapse;
    public static final int scaleFromZero = R.anim.scale_from_zero;
    public static final int toastAppear = R.anim.toast_appear;
    public static final int tutorialOverlay = R.anim.tutorial_overlay;
}
