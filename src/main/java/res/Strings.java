package res;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int photoExamplesBottomCaption = R.string.photoExamplesBottomCaption;
    public static final int photoExamplesLeftCaption = R.string.photoExamplesLeftCaption;
    public static final int photoExamplesRightCaption = R.string.photoExamplesRightCaption;
    public static final int photoExamplesTitle = R.string.photoExamplesTitle;
}
