package util;

import android.graphics.Matrix;

import detection.FaceInfo;

import face.FaceBox;

/**
 * Places the face that straighten handed on (FaceInfo) on the photo crop works with: scaled to its
 * size, then turned and scaled about the centre as straighten turned the photo. Without a face the
 * box is where a head sits in a portrait: centred, its width two fifths of the photo's, its middle
 * two fifths down.
 */
public class FaceBoxEstimator {
    private final FaceInfo faceInfo;
    private final int width;
    private final int height;

    public FaceBoxEstimator(FaceInfo faceInfo, int width, int height) {
        this.faceInfo = faceInfo;
        this.width = width;
        this.height = height;
    }

    public FaceBox estimate() {
        if (faceInfo == null || !faceInfo.faceFound || faceInfo.imageWidth <= 0 || faceInfo.imageHeight <= 0) {
            float boxWidth = width * 0.4f, boxHeight = boxWidth * 1.3f;
            return new FaceBox((width - boxWidth) / 2, height * 0.4f - boxHeight / 2, boxWidth, boxHeight);
        }
        float scaleX = (float) width / faceInfo.imageWidth, scaleY = (float) height / faceInfo.imageHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        float zoom = 1f;
        // As n3.ImageProcessors.transformBitmap: the scale only comes with a tilt.
        if (faceInfo.angle != 0) {
            matrix.postRotate(faceInfo.angle, width / 2f, height / 2f);
            matrix.postScale(faceInfo.scale, faceInfo.scale, width / 2f, height / 2f);
            zoom = faceInfo.scale;
        }
        float[] centre = {faceInfo.faceX + faceInfo.faceWidth / 2, faceInfo.faceY + faceInfo.faceHeight / 2};
        matrix.mapPoints(centre);
        float boxWidth = faceInfo.faceWidth * scaleX * zoom, boxHeight = faceInfo.faceHeight * scaleY * zoom;
        return new FaceBox(centre[0] - boxWidth / 2, centre[1] - boxHeight / 2, boxWidth, boxHeight);
    }
}
