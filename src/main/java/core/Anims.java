/*
 * Keeps the animation resource id for the crop tutorial image entering.
 */
package core;

import np.com.njs.autophotos.R;

public class Anims {
    public static final int tutorialImageIn = R.anim.crop_tutorial_image_in;
}
