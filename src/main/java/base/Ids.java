/*
 * Gathers the view ids of a rating and feedback form under short names: like and not-like buttons,
 * name, email and message fields, checkboxes for attaching a screenshot or device details, and
 * send and submit buttons.
 */
package base;

import np.com.njs.autophotos.R;

public class Ids {
    /**
     * Each constant equals the R.id value of the same name, so it can be used wherever that R.id
     * would be.
     */
    public static final int attachScreenshotCheck = R.id.attachScreenshotCheck;
    public static final int btnLike = R.id.btnLike;
    public static final int btnMoreFeedback = R.id.btnMoreFeedback;
    public static final int btnNotLike = R.id.btnNotLike;
    public static final int btnSend = R.id.btnSend;
    public static final int btnStillNotLike = R.id.btnStillNotLike;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int btnWriteMessage = R.id.btnWriteMessage;
    public static final int emailField = R.id.emailField;
    public static final int includeDeviceCheck = R.id.includeDeviceCheck;
    public static final int layoutEmail = R.id.layoutEmail;
    public static final int layoutFeedback = R.id.layoutFeedback;
    public static final int layoutMain = R.id.layoutMain;
    public static final int layoutName = R.id.layoutName;
    public static final int messageField = R.id.messageField;
    public static final int nameField = R.id.nameField;
    public static final int title = R.id.title;
    public static final int txtEmailTitle = R.id.txtEmailTitle;
}
