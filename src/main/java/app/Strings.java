/*
 * Collects the string resource ids the app package uses under short Java names, most of them one
 * to one with an R.string entry of the same name.
 */
package app;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int addBorder = R.string.addBorder;
    public static final int adjustToolHint = R.string.adjustToolHint;
    public static final int borderWidth = R.string.borderWidth;
    public static final int cameraError = R.string.cameraError;
    public static final int cameraUnavailable = R.string.cameraUnavailable;
    /**
     * Cancel and ok point at the platform's own android.R strings rather than the app's resources,
     * so they follow the system's translations.
     */
    public static final int cancel = android.R.string.cancel;
    public static final int chooseColor = R.string.chooseColor;
    public static final int clearCache = R.string.clearCache;
    public static final int clearCacheMessage = R.string.clearCacheMessage;
    public static final int close = R.string.close;
    public static final int done = R.string.done;
    public static final int enhanceHint = R.string.enhanceHint;
    public static final int fileType = R.string.fileType;
    public static final int imageLoadError = R.string.imageLoadError;
    public static final int imageResolution = R.string.imageResolution;
    public static final int imageSaveError = R.string.imageSaveError;
    public static final int initFailedButton = R.string.initFailedButton;
    public static final int initFailedMessage = R.string.initFailedMessage;
    public static final int ok = android.R.string.ok;
    /**
     * The Java name drops the underscore of its resource name, please_wait.
     */
    public static final int pleaseWait = R.string.please_wait;
    public static final int resetApp = R.string.resetApp;
    public static final int resetAppMessage = R.string.resetAppMessage;
    public static final int savingPhoto = R.string.savingPhoto;
    public static final int settings = R.string.settings;
    public static final int storagePermissionRequired = R.string.storagePermissionRequired;
    public static final int timer = R.string.timer;
    public static final int tipsHint = R.string.tipsHint;
    public static final int videoDialogButton = R.string.videoDialogButton;
}
