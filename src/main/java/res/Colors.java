package res;

import np.com.njs.autophotos.R;

public class Colors {
    public static final int optionSelected = R.color.optionSelected;
    public static final int optionUnselected = R.color.optionUnselected;
}
