package res;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int copyright = R.string.copyright;
    public static final int email = R.string.email;
    public static final int fieldRequired = R.string.fieldRequired;
    public static final int invalidEmail = R.string.invalidEmail;
    public static final int licenses = R.string.licenses;
    public static final int licenses_url = R.string.licenses_url;
    public static final int photoExamplesBottomCaption = R.string.photoExamplesBottomCaption;
    public static final int photoExamplesLeftCaption = R.string.photoExamplesLeftCaption;
    public static final int photoExamplesRightCaption = R.string.photoExamplesRightCaption;
    public static final int photoExamplesTitle = R.string.photoExamplesTitle;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int privacy_url = R.string.privacy_url;
    public static final int questions = R.string.questions;
    public static final int store_id = R.string.store_id;
    public static final int terms_of_service = R.string.terms_of_service;
    public static final int ticketFailed = R.string.ticketFailed;
    public static final int ticketSent = R.string.ticketSent;
    public static final int tos_url = R.string.tos_url;
    public static final int webPageUrl = R.string.helpUrl;
}
