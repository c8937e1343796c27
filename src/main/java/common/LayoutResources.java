/*
 * Keeps the layout resource id named for the custom check view.
 */
package common;

import np.com.njs.autophotos.R;

public class LayoutResources {
    public static final int customCheckView = R.layout.custom_check_view;
}
