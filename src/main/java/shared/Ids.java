/*
 * Holds view id resources under constant names, so code that finds views can reach them through
 * this class. Each constant equals the R.id value of the same name, taken from the app's own
 * resources rather than the platform's.
 */
package shared;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int container = R.id.container;
    public static final int detailText = R.id.detailText;
    public static final int extraLayout = R.id.extraLayout;
    public static final int heightField = R.id.heightField;
    public static final int icon = R.id.icon;
    public static final int nameField = R.id.nameField;
    public static final int previewImage = R.id.previewImage;
    public static final int previewLayout = R.id.previewLayout;
    public static final int qualitySeekBar = R.id.qualitySeekBar;
    public static final int qualityText = R.id.qualityText;
    public static final int resultLayout = R.id.resultLayout;
    public static final int sizeInfoText = R.id.sizeInfoText;
    public static final int sizeText = R.id.sizeText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int titleText = R.id.titleText;
    /**
     * The unit label and spinner ids sit alongside the width and height field ids in the same
     * class.
     */
    public static final int unitLabel = R.id.unitLabel;
    public static final int unitSpinner = R.id.unitSpinner;
    public static final int widthField = R.id.widthField;
}
