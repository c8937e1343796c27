/*
 * Colour resource ids for steps: text colours for current, done and pending steps, and fill
 * colours for done and pending ones.
 */
package common;

import np.com.njs.autophotos.R;

public class ColorIds {
    public static final int stepCurrentText = R.color.stepCurrentText;
    public static final int stepDone = R.color.stepDone;
    public static final int stepDoneText = R.color.stepDoneText;
    public static final int stepPending = R.color.stepPending;
    public static final int stepPendingText = R.color.stepPendingText;
}
