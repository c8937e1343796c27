/*
 * Constant for the dialog info icon drawable resource.
 */
package h3;

import np.com.njs.autophotos.R;

public class Icons {
    public static final int dialogIcon = R.drawable.ic_dialog_info;
}
