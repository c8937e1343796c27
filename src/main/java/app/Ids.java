package app;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int borderLabel = R.id.borderLabel;
    public static final int borderSeekBar = R.id.borderSeekBar;
    public static final int brightnessLayout = R.id.brightnessLayout;
    public static final int brightnessSeekBar = R.id.brightnessSeekBar;
    public static final int colorBlue = R.id.colorBlue;
    public static final int colorButton = R.id.colorButton;
    public static final int colorCream = R.id.colorCream;
    public static final int colorGray = R.id.colorGray;
    public static final int colorGroup = R.id.colorGroup;
    public static final int colorRed = R.id.colorRed;
    public static final int colorRoyalBlue = R.id.colorRoyalBlue;
    public static final int colorWhite = R.id.colorWhite;
    public static final int contrastLayout = R.id.contrastLayout;
    public static final int contrastSeekBar = R.id.contrastSeekBar;
    public static final int enhanceImage = R.id.enhanceImage;
    public static final int enhanceReset = R.id.enhanceReset;
    public static final int exposureLayout = R.id.exposureLayout;
    public static final int exposureSeekBar = R.id.exposureSeekBar;
    public static final int forwardButton = R.id.forwardButton;
    public static final int helpButton = R.id.helpButton;
    public static final int preview = R.id.preview;
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    public static final int saturationLayout = R.id.saturationLayout;
    public static final int saturationSeekBar = R.id.saturationSeekBar;
    public static final int seekBarPlaceholder = R.id.seekBarPlaceholder;
    public static final int temperatureLayout = R.id.temperatureLayout;
    public static final int temperatureSeekBar = R.id.temperatureSeekBar;
    public static final int titleText = R.id.titleText;
    public static final int toggleBrightness = R.id.toggleBrightness;
    public static final int toggleContrast = R.id.toggleContrast;
    public static final int toggleExposure = R.id.toggleExposure;
    public static final int toggleOriginal = R.id.toggleOriginal;
    public static final int toggleSaturation = R.id.toggleSaturation;
    public static final int toggleTemperature = R.id.toggleTemperature;
    public static final int toolbar = R.id.toolbar;
    public static final int toolsLayout = R.id.toolsLayout;
    public static final int toolsScroll = R.id.toolsScroll;
    public static final int valueText = R.id.valueText;
    public static final int videoDialogMessage = R.id.description;
    public static final int videoDialogTitle = R.id.title;
    public static final int videoView = R.id.video;
    public static final int wizardProgress = R.id.wizardProgress;
}
