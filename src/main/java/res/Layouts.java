/*
 * Aliases layout resource ids for activities, fragments, dialogs and one list item; most names use
 * camelCase while two keep the XML file's snake_case, and every field copies its R.layout id
 * unchanged.
 */
package res;

import np.com.njs.autophotos.R;

public class Layouts {
    /**
     * Keeps the XML file's snake_case name, so callers must spell it this way.
     */
    public static final int activity_about = R.layout.activity_about;
    public static final int activityImageTutorial = R.layout.activity_image_tutorial;
    public static final int activityPhotoExamples = R.layout.activity_photo_examples;
    public static final int activityPhotoImporter = R.layout.activity_photo_importer;
    public static final int activityPhotoPreview = R.layout.activity_photo_preview;
    public static final int activityPhotoReady = R.layout.activity_photo_ready;
    public static final int activityTabs = R.layout.activity_tabs;
    public static final int activityTextOverlay = R.layout.activity_text_overlay;
    public static final int activityVideoTutorial = R.layout.activity_video_tutorial;
    /**
     * Snake_case like activity_about, matching its file name dialog_save_image.
     */
    public static final int dialog_save_image = R.layout.dialog_save_image;
    public static final int dialogSmoothEdge = R.layout.dialog_smooth_edge;
    public static final int fragmentImageTutorial = R.layout.fragment_image_tutorial;
    public static final int fragmentPhotoExample = R.layout.fragment_photo_example;
    public static final int fragmentQuestions = R.layout.fragment_questions;
    public static final int fragmentSupportTicket = R.layout.fragment_support_ticket;
    public static final int fragmentVideoTutorial = R.layout.fragment_video_tutorial;
    public static final int fragmentWebPage = R.layout.fragment_web_page;
    /**
     * The only item-level layout here; the others fill a whole activity, fragment or dialog.
     */
    public static final int itemQuestion = R.layout.item_question;
}
