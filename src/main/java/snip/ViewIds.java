/*
 * Holds view id resources under constant names. Each constant equals the R.id value of the same
 * name from the app's resources, covering the size list, paper list, search box and option
 * controls.
 */
package snip;

import np.com.njs.autophotos.R;

public class ViewIds {
    public static final int extraPanel = R.id.extraPanel;
    public static final int optionsPanel = R.id.optionsPanel;
    public static final int paperDpiButton = R.id.paperDpiButton;
    public static final int paperList = R.id.paperList;
    public static final int photoDpiButton = R.id.photoDpiButton;
    public static final int resetSizes = R.id.resetSizes;
    public static final int searchEdit = R.id.searchEdit;
    public static final int sizeList = R.id.sizeList;
    public static final int toggleOptions = R.id.toggleOptions;
}
