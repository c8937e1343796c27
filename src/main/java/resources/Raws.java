/*
 * Gives the raw video resource ids names for other code to use. Each name points to exactly one
 * video resource.
 */
package resources;

import np.com.njs.autophotos.R;

public class Raws {
    public static final int videoBrush = R.raw.remover_video_brush;
    public static final int videoEdit = R.raw.remover_video_edit;
    public static final int videoErase = R.raw.remover_video_erase;
    public static final int videoMagic = R.raw.remover_video_magic;
    public static final int videoTarget = R.raw.remover_video_target;
}
