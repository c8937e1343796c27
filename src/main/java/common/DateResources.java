/*
 * Keeps the string resource id that supplies a button's text.
 */
package common;

import np.com.njs.autophotos.R;

public class DateResources {
    public static final int buttonText = R.string.checkFixButton;
}
