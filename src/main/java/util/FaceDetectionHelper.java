package util;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import n3.CrashReporter;

/**
 * Runs a face detector on one frame, waiting for it no longer than the caller allows. A detector
 * that fails or gives no answer in time is reported with the photo and the screen's intent, and
 * face detection is given up on this device: isUnavailable answers true from then on.
 */
public class FaceDetectionHelper {
    private static final String PREFS = "face_detection";
    private static final String UNAVAILABLE = "unavailable";

    private final Context context;
    private final FaceDetector detector;
    private final Intent intent;

    public FaceDetectionHelper(Context context, FaceDetector detector, Intent intent) {
        this.context = context;
        this.detector = detector;
        this.intent = intent;
    }

    public static boolean isUnavailable(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(UNAVAILABLE, false);
    }

    /**
     * The faces found, or none when the detector failed or took longer than timeoutMs.
     */
    public SparseArray<Face> detect(final Frame frame, long timeoutMs, String imagePath) {
        final Object[] result = new Object[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = detector.detect(frame);
                } catch (Throwable t) {
                    result[0] = t;
                }
            }
        }, "face-detection");
        worker.start();
        try {
            worker.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result[0] instanceof SparseArray) {
            return (SparseArray<Face>) result[0];
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(UNAVAILABLE, true).apply();
        Exception e = result[0] instanceof Throwable ? new Exception((Throwable) result[0]) : new Exception("no answer in " + timeoutMs + " ms");
        CrashReporter.logException(e, "face detection failed on " + imagePath + " from " + intent);
        return new SparseArray<Face>();
    }
}
