package res;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int answerText = R.id.answerText;
    public static final int bottomCaption = R.id.bottomCaption;
    public static final int bottomNavigation = R.id.bottomNavigation;
    public static final int copyright_text = R.id.copyright_text;
    public static final int errorView = R.id.errorView;
    public static final int exampleDescription = R.id.exampleDescription;
    public static final int exampleImage = R.id.exampleImage;
    public static final int exampleTitle = R.id.exampleTitle;
    public static final int helpText = R.id.helpText;
    public static final int imageTutorialPager = R.id.imageTutorialPager;
    public static final int imageTutorialTabs = R.id.imageTutorialTabs;
    public static final int leftCaption = R.id.leftCaption;
    public static final int links_layout = R.id.links_layout;
    public static final int nextSampleButton = R.id.nextSampleButton;
    public static final int pageButton = R.id.pageButton;
    public static final int pageDescription = R.id.pageDescription;
    public static final int pagePreview = R.id.pagePreview;
    public static final int pageTitle = R.id.pageTitle;
    public static final int photoExamplesPager = R.id.photoExamplesPager;
    public static final int photoExamplesTabs = R.id.photoExamplesTabs;
    public static final int progressBar = R.id.progressBar;
    public static final int questionList = R.id.questionList;
    public static final int questionText = R.id.questionText;
    public static final int rate_button = R.id.rate_button;
    public static final int reloadButton = R.id.reloadButton;
    public static final int rightCaption = R.id.rightCaption;
    public static final int ticketEmailField = R.id.ticketEmailField;
    public static final int ticketMessageField = R.id.ticketMessageField;
    public static final int ticketSendButton = R.id.ticketSendButton;
    public static final int toastImage = R.id.toastImage;
    public static final int tutorialOverlayImage = R.id.tutorialOverlayImage;
    public static final int tutorialText = R.id.tutorialText;
    public static final int tutorialVideo = R.id.tutorialVideo;
    public static final int version_text = R.id.version_text;
    public static final int videoTutorialPager = R.id.videoTutorialPager;
    public static final int videoTutorialTabs = R.id.videoTutorialTabs;
    public static final int viewPager = R.id.viewPager;
    public static final int webView = R.id.webView;
}
