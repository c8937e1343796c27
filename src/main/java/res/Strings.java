package res;

import np.com.njs.autophotos.R;

public class Strings {
    public static final int backgroundColor = R.string.backgroundColor;
    public static final int cancel = android.R.string.cancel;
    public static final int copyright = R.string.copyright;
    public static final int discardMessage = R.string.discardMessage;
    public static final int discardTitle = R.string.discardTitle;
    public static final int email = R.string.email;
    public static final int fieldRequired = R.string.fieldRequired;
    public static final int invalidEmail = R.string.invalidEmail;
    public static final int jpeg_label = R.string.jpeg_label;
    public static final int licenses = R.string.licenses;
    public static final int licenses_url = R.string.licenses_url;
    public static final int noPhoto = R.string.noPhoto;
    public static final int ok = android.R.string.ok;
    public static final int photoExamplesBottomCaption = R.string.photoExamplesBottomCaption;
    public static final int photoExamplesLeftCaption = R.string.photoExamplesLeftCaption;
    public static final int photoExamplesRightCaption = R.string.photoExamplesRightCaption;
    public static final int photoExamplesTitle = R.string.photoExamplesTitle;
    public static final int photoLoadFailed = R.string.photoLoadFailed;
    public static final int photoSaved = R.string.photoSaved;
    public static final int please_wait = R.string.please_wait;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int privacy_url = R.string.privacy_url;
    public static final int quality_label = R.string.quality_label;
    public static final int questions = R.string.questions;
    public static final int save = R.string.save;
    public static final int save_failed = R.string.save_failed;
    public static final int save_image_title = R.string.save_image_title;
    public static final int saved = R.string.photoSaved;
    public static final int smoothEdges = R.string.smoothEdges;
    public static final int smoothEdgesHint = R.string.smoothEdgesHint;
    public static final int store_id = R.string.store_id;
    public static final int terms_of_service = R.string.terms_of_service;
    public static final int textColor = R.string.textColor;
    public static final int ticketFailed = R.string.ticketFailed;
    public static final int ticketSent = R.string.ticketSent;
    public static final int tos_url = R.string.tos_url;
    public static final int webPageUrl = R.string.helpUrl;
}
