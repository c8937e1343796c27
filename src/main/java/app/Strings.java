package app;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int addBorder = R.string.addBorder;
    public static final int borderWidth = R.string.borderWidth;
    public static final int cancel = android.R.string.cancel;
    public static final int chooseColor = R.string.chooseColor;
    public static final int done = R.string.done;
}
