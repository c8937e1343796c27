/*
 * Aliases one dimension resource id; the field name drops the resource's ready prefix.
 */
package res;

import np.com.njs.autophotos.R;

public class Dimens {
    public static final int previewSize = R.dimen.readyPreviewSize;
}
