/*
 * String ids for the base package: email and feedback labels, messages for required or invalid
 * fields, a store link and a progress message.
 */
package base;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int emailTitle = R.string.emailTitle;
    public static final int feedbackSubject = R.string.feedbackSubject;
    public static final int fieldRequired = R.string.fieldRequired;
    public static final int invalidEmail = R.string.invalidEmail;
    public static final int playStoreLink = R.string.playStoreLink;
    public static final int progressMessage = R.string.progressMessage;
}
