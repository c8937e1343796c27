package res;

import np.com.njs.autophotos.R;

public class Ids {
    public static final int bottomCaption = R.id.bottomCaption;
    public static final int exampleDescription = R.id.exampleDescription;
    public static final int exampleImage = R.id.exampleImage;
    public static final int exampleTitle = R.id.exampleTitle;
    public static final int helpText = R.id.helpText;
    public static final int imageTutorialPager = R.id.imageTutorialPager;
    public static final int imageTutorialTabs = R.id.imageTutorialTabs;
    public static final int leftCaption = R.id.leftCaption;
    public static final int nextSampleButton = R.id.nextSampleButton;
    public static final int pageButton = R.id.pageButton;
    public static final int pageDescription = R.id.pageDescription;
    public static final int pagePreview = R.id.pagePreview;
    public static final int pageTitle = R.id.pageTitle;
    public static final int photoExamplesPager = R.id.photoExamplesPager;
    public static final int photoExamplesTabs = R.id.photoExamplesTabs;
    public static final int progressBar = R.id.progressBar;
    public static final int rightCaption = R.id.rightCaption;
    public static final int toastImage = R.id.toastImage;
    public static final int tutorialOverlayImage = R.id.tutorialOverlayImage;
    public static final int tutorialText = R.id.tutorialText;
    public static final int tutorialVideo = R.id.tutorialVideo;
    public static final int videoTutorialPager = R.id.videoTutorialPager;
    public static final int videoTutorialTabs = R.id.videoTutorialTabs;
}
