package app;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int dialogBorder = R.layout.dialog_border;
}
