package res;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int backgroundColor = R.string.backgroundColor;
    public static final int cancel = android.R.string.cancel;
    public static final int discardMessage = R.string.discardMessage;
    public static final int discardTitle = R.string.discardTitle;
    public static final int jpeg_label = R.string.jpeg_label;
    public static final int noPhoto = R.string.noPhoto;
    public static final int ok = android.R.string.ok;
    public static final int photoLoadFailed = R.string.photoLoadFailed;
    public static final int photoSaved = R.string.photoSaved;
    public static final int please_wait = R.string.please_wait;
    public static final int quality_label = R.string.quality_label;
    public static final int save = R.string.save;
    public static final int save_failed = R.string.save_failed;
    public static final int save_image_title = R.string.save_image_title;
    public static final int saved = R.string.photoSaved;
    public static final int smoothEdges = R.string.smoothEdges;
    public static final int smoothEdgesHint = R.string.smoothEdgesHint;
    public static final int textColor = R.string.textColor;
}
