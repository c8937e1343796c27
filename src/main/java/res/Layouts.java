package res;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int activityTextOverlay = R.layout.activity_text_overlay;
    public static final int dialog_save_image = R.layout.dialog_save_image;
    public static final int dialogSmoothEdge = R.layout.dialog_smooth_edge;
}
