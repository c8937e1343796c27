/*
 * Aliases colour resource ids for the examples screen and for selected and unselected options;
 * these are ids, not ARGB values, so they must be resolved through resources before drawing.
 */
package res;

import np.com.njs.autophotos.R;

public class Colors {
    public static final int exampleAccentPrimary = R.color.exampleAccentPrimary;
    public static final int exampleAccentSecondary = R.color.exampleAccentSecondary;
    public static final int exampleDefaultPrimary = R.color.exampleDefaultPrimary;
    public static final int exampleDefaultSecondary = R.color.exampleDefaultSecondary;
    public static final int optionSelected = R.color.optionSelected;
    public static final int optionUnselected = R.color.optionUnselected;
}
