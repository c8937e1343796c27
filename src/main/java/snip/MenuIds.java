/*
 * Holds the paper-size and photo-size menu resource ids as constants.
 */
package snip;

import np.com.njs.autophotos.R;

public class MenuIds {
    public static final int paperSize = R.menu.paper_size;
    public static final int photoSize = R.menu.photo_size;
}
