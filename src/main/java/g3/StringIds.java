/*
 * Constants for the chin, eyes and head guide label string resources.
 */
package g3;

import np.com.njs.autophotos.R;

public class StringIds {
    public static final int CHIN_LABEL = R.string.guideChinLabel;
    public static final int EYES_LABEL = R.string.guideEyesLabel;
    public static final int HEAD_LABEL = R.string.guideHeadLabel;
}
