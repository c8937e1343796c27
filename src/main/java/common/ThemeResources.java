/*
 * Colour resource ids for checks and sliders: background and button text colours for the ok and
 * not ok states, then the slider's label tick, pointer and tick colours.
 */
package common;

import np.com.njs.autophotos.R;

public class ThemeResources {
    public static final int backgroundNotOk = R.color.checkBackgroundNotOk;
    public static final int backgroundOk = R.color.checkBackgroundOk;
    public static final int buttonTextNotOk = R.color.checkButtonTextNotOk;
    public static final int buttonTextOk = R.color.checkButtonTextOk;
    public static final int labelTick = R.color.sliderLabelTick;
    public static final int pointer = R.color.sliderPointer;
    public static final int tick = R.color.sliderTick;
}
