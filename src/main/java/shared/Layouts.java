/*
 * Holds the custom-size dialog's layout resource id as a constant.
 */
package shared;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int customSizeDialog = R.layout.dialog_custom_size;
}
