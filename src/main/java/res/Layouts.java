package res;

import np.com.njs.autophotos.R;

public class Layouts {
    public static final int activityImageTutorial = R.layout.activity_image_tutorial;
    public static final int activityPhotoExamples = R.layout.activity_photo_examples;
    public static final int activityVideoTutorial = R.layout.activity_video_tutorial;
    public static final int fragmentImageTutorial = R.layout.fragment_image_tutorial;
    public static final int fragmentPhotoExample = R.layout.fragment_photo_example;
    public static final int fragmentVideoTutorial = R.layout.fragment_video_tutorial;
}
