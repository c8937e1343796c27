package detection;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The face values handed importer -> straighten -> crop (extra "face_detectorValues"). Sizes and
 * positions are pixels of the photo the importer looked at, turned upright; roll is the face's
 * tilt found by the detector.
 */
public class FaceInfo implements Serializable {
    public int imageWidth;
    public int imageHeight;
    public float faceWidth;
    public float faceHeight;
    public float faceX;
    public float faceY;
    /** Tilt the detector found. */
    public float roll;
    /** Tilt that straightens the photo: the importer's roll, then the one straighten applied. */
    public float angle;
    /** Scale straighten applied with its tilt, so the turned photo has no empty corners. */
    public float scale = 1f;
    public boolean faceFound;
    /** The face values come from the detector, not from the user. */
    public boolean autoDetected;
    /** Crop looks for the face itself: no face position that fits its photo was handed on. */
    public boolean autoDetect;
    /** Crop centres its frame instead of placing it by the face. */
    public boolean centerFace;
    /** 0: the face position fits the photo crop gets; 1: none does. */
    public int mode;
    public transient Bitmap bitmap;

    /** No face. */
    public FaceInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    public FaceInfo(int imageWidth, int imageHeight, float faceWidth, float faceHeight, float faceX, float faceY, float roll, Bitmap bitmap) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
        this.faceX = faceX;
        this.faceY = faceY;
        this.roll = roll;
        this.angle = roll;
        this.bitmap = bitmap;
        faceFound = true;
        autoDetected = true;
    }

    /**
     * What straighten hands to crop. A face position fits the saved photo only when it came from
     * the detector and no quarter turn was added by hand (canonical 0); angle is the tilt applied
     * (dispAngle), roll the one detected.
     */
    public static FaceInfo create(int imageWidth, int imageHeight, float faceWidth, float faceHeight, float left, float top, float angle,
                                  float dispAngle, float scaleFactor, int canonical, boolean isManual, boolean canAutoAdjust) {
        FaceInfo info = new FaceInfo(imageWidth, imageHeight, faceWidth, faceHeight, left, top, angle, null);
        info.angle = dispAngle;
        info.scale = scaleFactor;
        info.faceFound = info.autoDetected = !isManual && canonical == 0;
        info.autoDetect = info.centerFace = !info.faceFound;
        info.mode = info.faceFound ? 0 : 1;
        return info;
    }
}
