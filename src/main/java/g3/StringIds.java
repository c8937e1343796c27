package g3;

import np.com.njs.autophotos.R;

public class StringIds {
    public static final int PROGRESS_LABEL = R.string.guideEyesLabel;
    public static final int RATING_LABEL = R.string.guideHeadLabel;
    public static final int SPINNER_LABEL = R.string.guideTopLabel;
}
