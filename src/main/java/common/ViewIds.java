/*
 * View ids of a check's button, image, progress indicator and text, under short constant names.
 */
package common;

import np.com.njs.autophotos.R;

public class ViewIds {
    public static final int checkButton = R.id.checkButton;
    public static final int checkImage = R.id.checkImage;
    public static final int checkProgress = R.id.checkProgress;
    public static final int checkText = R.id.checkText;
}
