package resources;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int cannot_open_link = R.string.cannot_open_link;
}
