/*
 * Holds the paper item, paper-size and photo-size layout resource ids as constants.
 */
package snip;

import np.com.njs.autophotos.R;

public class LayoutIds {
    public static final int paperItem = R.layout.paper_item;
    public static final int snipPaperSize = R.layout.snip_paper_size;
    public static final int snipPhotoSize = R.layout.snip_photo_size;
}
