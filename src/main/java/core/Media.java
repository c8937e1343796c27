/*
 * Keeps the raw resource id of the crop tutorial media.
 */
package core;

import np.com.njs.autophotos.R;

public class Media {
    public static final int cropTutorial = R.raw.crop_tutorial;
}
