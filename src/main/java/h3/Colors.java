/*
 * Constants for the list item divider and text colour resources.
 */
package h3;

import np.com.njs.autophotos.R;

public class Colors {
    public static final int listItemDivider = R.color.listItemDivider;
    public static final int listItemText = R.color.listItemText;
}
