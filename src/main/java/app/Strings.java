package app;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int initFailedButton = R.string.initFailedButton;
    public static final int initFailedMessage = R.string.initFailedMessage;
    public static final int storagePermissionRequired = R.string.storagePermissionRequired;
    public static final int videoDialogButton = R.string.videoDialogButton;
}
