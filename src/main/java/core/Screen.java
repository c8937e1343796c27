/*
 * Keeps the style resource id of the crop overlay.
 */
package core;

import np.com.njs.autophotos.R;

public class Screen {
    public static final int overlayStyle = R.style.CropOverlay;
}
