package h3;

import np.com.njs.autophotos.R;

public class Colors {
    public static final int button = R.color.listItemDivider;
    public static final int textView = R.color.listItemText;
}
