/*
 * Layout resource ids for the crop activity and the size preview dialog.
 */
package core;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int activityCrop = R.layout.activity_crop;
    public static final int dialogSizePreview = R.layout.dialog_size_preview;
}
