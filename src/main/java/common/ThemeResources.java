package common;

import np.com.njs.autophotos.R;

public class ThemeResources {
    public static final int labelTick = R.color.sliderLabelTick;
    public static final int pointer = R.color.sliderPointer;
    public static final int tick = R.color.sliderTick;
}
