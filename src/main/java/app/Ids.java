package app;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int progressBar = R.id.progressBar;
    public static final int settingTitle = R.id.settingTitle;
    public static final int toggle = R.id.toggle;
    public static final int toolbar = R.id.toolbar;
    public static final int videoDialogMessage = R.id.description;
    public static final int videoDialogTitle = R.id.title;
    public static final int videoView = R.id.video;
}
