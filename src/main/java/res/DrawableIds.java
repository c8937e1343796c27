/*
 * Aliases the remover screen's centre marker drawable resource id.
 */
package res;

import np.com.njs.autophotos.R;

public class DrawableIds {
    public static final int centerMarker = R.drawable.remover_center_marker;
}
