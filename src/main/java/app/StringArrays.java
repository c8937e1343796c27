/*
 * Alias for the string-array resource holding the timer's choices.
 */
package app;

import np.com.njs.autophotos.R;

public class StringArrays {
    public static final int timerOptions = R.array.timerOptions;
}
