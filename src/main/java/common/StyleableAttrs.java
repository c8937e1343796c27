/*
 * Holds the CustomCheckView styleable array, plus the index of each of its four attributes (button
 * text, ok, show progress and label) within a TypedArray obtained with that array.
 */
package common;

import np.com.njs.autophotos.R;

public class StyleableAttrs {
    public static final int[] customCheckView = R.styleable.CustomCheckView;
    public static final int customCheckViewButtonText = R.styleable.CustomCheckView_checkButtonText;
    public static final int customCheckViewOk = R.styleable.CustomCheckView_checkOk;
    public static final int customCheckViewShowProgress = R.styleable.CustomCheckView_checkShowProgress;
    public static final int customCheckViewText = R.styleable.CustomCheckView_checkLabel;
}
