/*
 * Drawable resource ids for the crop screens: hint, done, help, next and size-info icons, and two
 * tutorial images about sizing and moving the crop.
 */
package core;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int icCropHint = R.drawable.ic_crop_hint;
    public static final int icDone = R.drawable.ic_action_done;
    public static final int icHelp = R.drawable.ic_help;
    public static final int icNext = R.drawable.ic_arrow_right;
    public static final int icSizeInfo = R.drawable.ic_info;
    public static final int tutorialImage1 = R.drawable.tutorial_crop_size;
    public static final int tutorialImage2 = R.drawable.tutorial_crop_move;
}
