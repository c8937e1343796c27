package crop;

/**
 * What a CropImageView tells the activity it sits in, and asks it. The view finds it as its
 * context; an activity that is no CropListener gets no calls.
 */
public interface CropListener {

    /**
     * A two-finger (zoom) gesture began (true), or every finger is up again (false).
     */
    void onCropStateChanged(boolean zooming);

    /**
     * The user touched this frame; it is the one to crop with.
     */
    void onHighlightSelected(CropHighlight highlight);

    /**
     * True while the host holds the current two-finger gesture, as onCropStateChanged told it;
     * the view then does not report that gesture again.
     */
    boolean isZooming();

    /**
     * True while the host is busy (saving); the view then ignores touches.
     */
    boolean isLocked();
}
