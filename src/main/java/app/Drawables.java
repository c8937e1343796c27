package app;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int icDone = R.drawable.ic_done;
}
