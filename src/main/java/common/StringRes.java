/*
 * Keeps a string resource id under the name billingKey.
 */
package common;

import np.com.njs.autophotos.R;

public class StringRes {
    public static final int billingKey = R.string.billingKey;
}
