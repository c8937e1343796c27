/*
 * Holds string resource ids under constant names. Each constant equals the R.string value of the
 * same name, from the app's own resources, so callers still resolve the text through a Context.
 */
package shared;

import np.com.njs.autophotos.R;

public class Strings {
    /**
     * The compact and default name prefixes are two separate strings, each with its own id.
     */
    public static final int compactNamePrefix = R.string.compactNamePrefix;
    public static final int customCategoryName = R.string.customCategoryName;
    public static final int defaultNamePrefix = R.string.defaultNamePrefix;
    public static final int fourthCategoryName = R.string.fourthCategoryName;
    public static final int inchLabel = R.string.inchLabel;
    public static final int invalidSizeMessage = R.string.invalidSizeMessage;
    public static final int positiveButtonText = R.string.positiveButtonText;
    public static final int qualityLabel = R.string.qualityLabel;
    public static final int secondCategoryName = R.string.secondCategoryName;
    public static final int subtitleFormat = R.string.subtitleFormat;
    public static final int thirdCategoryName = R.string.thirdCategoryName;
    public static final int titleFormat = R.string.titleFormat;
}
