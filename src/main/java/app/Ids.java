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
    public static final int cornersHolder = R.id.cornersHolder;
    public static final int countdownButton = R.id.countdownButton;
    public static final int countdownText = R.id.countdownText;
    public static final int faceFeedbackText = R.id.faceFeedbackText;
    public static final int flashButton = R.id.flashButton;
    public static final int gridButton = R.id.gridButton;
    public static final int preview = R.id.preview;
    public static final int previewMask = R.id.previewMask;
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    public static final int settingTitle = R.id.settingTitle;
    public static final int switchButton = R.id.switchButton;
    public static final int timerButton = R.id.timerButton;
    public static final int tipsButton = R.id.tipsButton;
    public static final int toggle = R.id.toggle;
    public static final int toolbar = R.id.toolbar;
    public static final int videoDialogMessage = R.id.description;
    public static final int videoDialogTitle = R.id.title;
    public static final int videoView = R.id.video;
}
