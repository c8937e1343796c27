/*
 * Layout resource ids under short names for the camera and enhance screens, the border and video
 * dialogs, and one settings list row.
 */
package app;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int activityCamera = R.layout.activity_camera;
    public static final int activityEnhance = R.layout.activity_enhance;
    public static final int dialogBorder = R.layout.dialog_border;
    public static final int itemSetting = R.layout.item_setting;
    public static final int videoDialog = R.layout.dialog_video;
}
