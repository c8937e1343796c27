package app;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int borderLabel = R.id.borderLabel;
    public static final int borderSeekBar = R.id.borderSeekBar;
    public static final int colorBlue = R.id.colorBlue;
    public static final int colorButton = R.id.colorButton;
    public static final int colorCream = R.id.colorCream;
    public static final int colorGray = R.id.colorGray;
    public static final int colorGroup = R.id.colorGroup;
    public static final int colorRed = R.id.colorRed;
    public static final int colorRoyalBlue = R.id.colorRoyalBlue;
    public static final int colorWhite = R.id.colorWhite;
    public static final int preview = R.id.preview;
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    public static final int settingTitle = R.id.settingTitle;
    public static final int toggle = R.id.toggle;
    public static final int toolbar = R.id.toolbar;
    public static final int videoDialogMessage = R.id.description;
    public static final int videoDialogTitle = R.id.title;
    public static final int videoView = R.id.video;
}
