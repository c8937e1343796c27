/*
 * Runs a full-screen camera screen on the legacy android.hardware.Camera API. The preview surface
 * callback opens the camera, and configureCamera picks 4:3 sizes, focus and flash. When face
 * detection is on, configureCamera also feeds preview frames through FaceDetectTask to
 * buildFaceFeedback, whose text is shown over the preview. A capture starts from takePhoto, either
 * directly or after the countdown thread, freezes the device rotation in RotationTracker, and ends
 * in onPictureTaken, which decodes, rotates and saves the JPEG on a background task and returns
 * its Uri as the activity result. The camera is released in onPause and reopened in onResume
 * through restartCamera once a preview has run, while camera id, flash mode and PreviewSettings
 * survive recreation through the saved instance state.
 */
package camera;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.desmond.camera.SquareCameraPreview;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import activities.BaseActivity;

import app.Drawables;
import app.Ids;
import app.Layouts;
import app.StringArrays;
import app.Strings;

import io.calrivel.global.snippets.PhotographyTipsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;

import core.RemoteConfig;

import logging.StateLog;

import model.SaveResult;

import n3.CrashReporter;
import n3.ImageProcessors;

import util.AppUtils;
import util.FaceDetectionHelper;
import util.MediaStoreSaver;
import util.Permissions;
import util.ViewAnimations;

/**
 * Camera screen with a countdown timer, flash and grid toggles and face position feedback.
 */
public abstract class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    // Tracks the device orientation, rounded to 0, 90, 180 or 270 degrees.
    private static class RotationTracker extends OrientationEventListener {
        /**
         * Rotation frozen by commit; pictureRotation reads only this value, so sensor changes
         * after the shutter press do not affect the saved image.
         */
        private int committedRotation;
        /**
         * Updated on every sensor callback with a known orientation; readers see it only after
         * commit copies it.
         */
        private int latestRotation;

        RotationTracker(Context context) {
            // The listener delivers nothing until enable is called, which initViews and onResume
            // do; onPause disables it.
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Returns the rotation stored by the last commit.
         */
        int currentRotation() {
            return committedRotation;
        }

        /**
         * Called by takePhoto just before takePicture, so the stored rotation matches the moment
         * of capture.
         */
        void commit() {
            committedRotation = latestRotation;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN arrives when the device lies flat; skipping it keeps the last
            // known rotation.
            if (orientation != ORIENTATION_UNKNOWN) {
                latestRotation = quantize(orientation);
            }
        }

        /**
         * Rounds to the nearest quarter turn with 45-degree boundaries: 316 and 45 give 0, 46
         * gives 90, 200 gives 180, 300 gives 270.
         */
        private int quantize(int orientation) {
            if (orientation > 315 || orientation <= 45) {
                return 0;
            } else if (orientation <= 135) {
                return 90;
            } else if (orientation <= 225) {
                return 180;
            } else {
                return 270;
            }
        }
    }
    /**
     * Static, so the value is shared by every instance in the process; onCreate reloads it from
     * RemoteConfig and clears it when the detector cannot be built.
     */
    public static boolean faceDetectionEnabled = false;
    /**
     * Static as well, so the grid choice outlives this activity within the process; the grid
     * button flips it and invalidates the preview.
     */
    public static boolean gridVisible = true;
    /**
     * True while a FaceDetectTask is in flight; preview frames arriving meanwhile are dropped, so
     * at most one detection runs at a time.
     */
    private boolean analyzing;
    /**
     * Id passed to Camera.open; set to 0 by defaultCameraId or to the front-facing constant by
     * frontCameraId, and compared with that constant to tell which camera is active.
     */
    private int cameraId;
    /**
     * One of the Camera.Parameters flash constants; only OFF and ON are toggled, and
     * configureCamera applies it only when the camera lists it as supported.
     */
    private String flashMode;
    private Camera camera;
    private SquareCameraPreview preview;
    private SurfaceHolder surfaceHolder;
    /**
     * Written by the save task; finishWithResult reads its uri on API levels above Q and its path
     * otherwise, matching the branch that created it.
     */
    private SaveResult savedPhoto;
    /**
     * Preview geometry shared with the layout listener and updateDisplayOrientation; restored from
     * the saved state, so it must stay Parcelable.
     */
    private PreviewSettings settings;

    private RotationTracker orientationListener;

    /**
     * Kept so initViews, which runs after super.onCreate, can tell a fresh start from a
     * recreation.
     */
    private Bundle savedState;
    /**
     * Absolute path of the JPEG, written on the save task's background thread.
     */
    private String photoPath;
    private Button tipsButton;

    Button timerButton;

    Button gridButton;
    Button switchButton;
    Button flashButton;
    private Button countdownButton;


    private TextView countdownText;
    /**
     * Background thread that counts down and posts UI updates; interrupted by stopCountdown.
     */
    private Thread countdownThread;
    /**
     * Built once in initViews; shown by the shutter callback and dismissed after a successful save
     * or in onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Made visible only while a front camera capture with flash off is pending, and hidden when
     * the shutter fires.
     */
    View previewMask;
    private TextView faceFeedbackText;
    private FaceDetector faceDetector;
    /**
     * Set once the first preview starts and never cleared; onResume uses it to reopen the camera
     * only after surfaceCreated has done so at least once.
     */
    private boolean previewStarted=false;
    /**
     * Gate for takePhoto: a capture only starts while this is true.
     */
    private boolean previewing= false;
    private int timerSeconds = 0;
    private boolean countdownRunning = false;
    private boolean switchHintShown = false;
    /**
     * Incremented for each frame analysed while no rotation is locked, and used modulo the
     * sequence length to index ROTATION_SEQUENCE.
     */
    private int frameCounter = 0;
    /**
     * Sentinel outside the Surface.ROTATION_* range of 0 to 3, meaning no rotation has yet
     * produced a face.
     */
    private static final int ROTATION_AUTO = -1;
    private int lockedFaceRotation = ROTATION_AUTO;
    /**
     * Rotation given to the last cycled frame; copied into lockedFaceRotation when that frame
     * yields a face, and passed to buildFaceFeedback.
     */
    private int detectRotation = Surface.ROTATION_0;
    /**
     * Order of rotations tried while searching for a face; 90 and 270 appear twice, so four of
     * every six frames try those, then 0 and 180 once each.
     */
    private static final int[] ROTATION_SEQUENCE = {
        Surface.ROTATION_90,
        Surface.ROTATION_270,
        Surface.ROTATION_90,
        Surface.ROTATION_270,
        Surface.ROTATION_0,
        Surface.ROTATION_180
    };

    /**
     * Reapplies the camera parameters after a configuration change; any exception, such as one
     * from a released camera, is swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Have to re-configure the new preview
        try {
            configureCamera();
        } catch (Exception ignored) {

        }
    }

    /**
     * savedState is stored before super.onCreate and before initViews, which reads it. Restored
     * values use the same keys as onSaveInstanceState, so a key changed in only one place loses
     * its value. The face detector is built last; if building throws, detection is turned off so
     * configureCamera never installs the preview callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        faceDetectionEnabled = RemoteConfig.isFaceDetectionEnabled();
        // True once the cameraTimerButton state is recorded, by the timer button or by the first
        // switch to the front camera; the timer hint then stays hidden.
        switchHintShown = StateLog.isStateSet(this, StateLog.States.cameraTimerButton);

        if (savedInstanceState == null) {
            cameraId = defaultCameraId();
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
            settings = new PreviewSettings();
        } else {
            cameraId = savedInstanceState.getInt("alksjf");
            flashMode = savedInstanceState.getString("kjksdf");
            settings = savedInstanceState.getParcelable("iojiofd");
        }
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(Layouts.activityCamera);
        initViews();

        try {
            faceDetector = new FaceDetector.Builder(getApplicationContext())
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setMode(FaceDetector.FAST_MODE)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setTrackingEnabled(false)
                .build();
        } catch (Exception ignored) {
            faceDetectionEnabled = false;
        }

    }

    @Override
    protected void loadContent() {
    }

    /**
     * The detector is released here rather than in onPause, so it lives as long as the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (faceDetector != null) {
            faceDetector.release();
        }
    }
    /**
     * Stops any countdown so no photo fires in the background, then detaches the preview callback
     * and releases the camera; nulling camera lets onResume's restart path run.
     */
    @Override
    protected void onPause() {
        stopCountdown();
        orientationListener.disable();
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        resumed = false;
        super.onPause();
    }

    /**
     * Decoding, rotating and writing happen in doInBackground. onPostExecute either returns the
     * result and closes the screen, or shows an error whose dialog finishes the activity.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The file is named from AppUtils.timestamp with a CAM_ prefix and a .jpg suffix
                // inside AppUtils.getPicturesDir.
                String name =AppUtils.timestamp(false);

                photoPath = new File(AppUtils.getPicturesDir(), "CAM_" + name + ".jpg")
                    .getAbsolutePath();
                File photo = new File(photoPath);
                // Uses the rotation committed in takePhoto, not the current sensor reading.
                int rotation = pictureRotation();

                Bitmap bitmap = decodeRotatedBitmap(rotation, data);
                try {

                    // Above Q the JPEG is re-encoded into memory and handed to MediaStoreSaver,
                    // whose result carries the content Uri; older versions write directly to
                    // photoPath.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);

                        byte[] jpegBytes = jpegStream.toByteArray();
                        savedPhoto = MediaStoreSaver.save(
                            CameraActivity.this, name, photoPath,
                            "image/jpeg", Environment.DIRECTORY_PICTURES,
                            "", jpegBytes, false);
                    } else {
                        FileOutputStream out = new FileOutputStream(photo);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        // A written file under 1024 bytes is treated as a failed save and raised
                        // as an IOException, so the task returns false.
                        if (photo.exists() && photo.length() >= 1024) {
                            AppUtils.closeQuietly(out);
                        } else {
                            throw new IOException("File not created");
                        }

                        // Only the path is filled on this branch; finishWithResult builds a file
                        // Uri from it.
                        savedPhoto = new SaveResult(null, photoPath, true);
                    }
                    return true;
                } catch (Exception e) {
                    Log.d("cameraStatus", "doInBackground: " + e.getMessage());
                    CrashReporter.report(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean savedOk) {
                // finishWithResult calls finish, but the rest of this callback, including
                // dismissing the dialog, still runs before the activity goes away.
                if (savedOk) {
                    finishWithResult();
                    setPreviewing(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    Log.d("cameraStatus", "onPostExecute: busy ");
                    // Passing true makes the error dialog finish the activity when it is closed or
                    // cancelled.
                    showSaveError(true);
                }
            }
        }.execute();
    }

    /**
     * resumed, a field from BaseActivity, is set here and cleared in onPause; showSaveError shows
     * nothing while it is false. Missing camera or storage permission closes the screen at once.
     * The tips screen opens automatically until its state is recorded; after that only a hint is
     * shown on the tips button.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed=true;
        orientationListener.enable();
        if (Permissions.check(this,
            Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
            || Permissions.check(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            finish();
            return;
        }

        // On first launch camera is null but previewStarted is false, so opening is left to
        // surfaceCreated; after onPause both conditions hold and the camera is reopened here.
        if (camera == null && previewStarted) {
            restartCamera();
        }
        if (shouldOpenTips()) {
            openTips();
        } else {
            showHint(tipsButton, Strings.tipsHint);
        }
    }

    /**
     * Keys must match those read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("alksjf", cameraId);
        outState.putString("kjksdf", flashMode);
        outState.putParcelable("iojiofd", settings);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The first point where the surface exists, so the camera is opened here with retry count 0
     * and the preview started; setWillNotDraw(false) lets the preview view run its own drawing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        preview.setWillNotDraw(false);
        openCamera(cameraId, 0);
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Sets RESULT_OK with the saved photo's Uri on this activity, or on the parent when it is
     * embedded, shows a snackbar and finishes. savedPhoto must already be set by a successful
     * save.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            returnIntent.setData(savedPhoto.uri);
        } else {
            returnIntent.setData(Uri.fromFile(new File(savedPhoto.path)));
        }
        if (getParent() == null) {
            setResult(RESULT_OK, returnIntent);
        } else {
            getParent().setResult(RESULT_OK, returnIntent);
        }
        AppUtils.showShortSnackbarRes(this, Strings.savingPhoto);
        finish();
    }

    private static final String OK_MESSAGE = "It is now OK to take a photo.";
    /**
     * Turns a detection result into one message, checking face count, then size, centring, head
     * pose and smile; within each chain only the first failing check is reported. Example, 640 by
     * 480 preview at ROTATION_90: compare width 640, compare height 480. A face 176 high gives
     * 176/640 = 0.275, inside 0.25 to 0.3. Frame centre is (240, 320) with limits 48 and 64; a 150
     * by 176 face at (180, 230) has centre (255, 318), so dX = -15 and dY = 2, giving no hint.
     */
    public static String buildFaceFeedback(SparseArray faces,
                                           int previewWidth,
                                           int previewHeight,
                                           int rotation) {
        // null means the detector returned no result at all, which is reported differently from an
        // empty array.
        if (faces == null) {
            return "Face detection is not working properly.";
        }
        // Unless the frame is rotated by 90 or 270 degrees, width and height are swapped.
        int centerCompareWidth;
        int centerCompareHeight;
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            centerCompareWidth = previewWidth;
            centerCompareHeight = previewHeight;
        } else {
            centerCompareWidth = previewHeight;
            centerCompareHeight = previewWidth;
        }
        StringBuilder builder = new StringBuilder();
        if (faces.size() > 1) {
            builder.append("There are other people in the frame.\n");
        } else if (faces.size() == 0) {
            builder.append("We could not see your face clearly.\n");
        } else {
            Face face = (Face) faces.valueAt(0);

            // The face height, not width, is measured against the compare width; above 30% asks to
            // move away, below 25% asks to come closer, and only between the two is centring
            // checked.
            float widthPercent = face.getHeight() / centerCompareWidth;
            if (widthPercent > 0.3F) {
                builder.append("Please move a bit further.");
                builder.append("\n");
            } else if (widthPercent < 0.25F) {
                builder.append("Please come a little closer.");
                builder.append("\n");
            } else {
                PointF faceCenter = face.getPosition();
                float w = face.getWidth();
                float h = face.getHeight();
                float fCenterX = faceCenter.x + w/2.0F;
                float fCenterY = faceCenter.y + h/2.0F;
                int centerX = centerCompareHeight/2;
                int centerY = centerCompareWidth/2;
                // Positive dX means the face centre lies left of the frame centre; a gap beyond
                // 10% of the compare height either way gives a horizontal hint, and vertical hints
                // are checked only when the horizontal gap is within range.
                float dX = centerX - fCenterX;
                float dY = centerY - fCenterY;
                float dXMax = centerCompareHeight *0.1f;
                float dYMax = centerCompareWidth *0.1f;
                if (dX < -dXMax) {
                    builder.append("Please move the camera a bit towards the left.");
                    builder.append("\n");
                } else if (dX > dXMax) {
                    builder.append("Please move the camera a bit towards the right");
                    builder.append("\n");
                } else if (dY < -dYMax) {
                    builder.append("Please move the camera a bit lower.");
                    builder.append("\n");
                } else if (dY > dYMax) {
                    builder.append("Please move the camera a bit upwards.");
                    builder.append("\n");
                }
            }
            // Yaw and roll are in degrees; either beyond 8 in either direction gives one hint, and
            // the smile check runs only when the pose passes.
            float angleYaw = face.getEulerY();
            float angleRoll = face.getEulerZ();
            float smileProb = face.getIsSmilingProbability();
            if (angleYaw < -8) {
                builder.append("Please look straight at the camera.");
                builder.append("\n");
            } else if (angleYaw > 8) {
                builder.append("Please look straight at the camera.");
                builder.append("\n");
            } else if (angleRoll < -8 || angleRoll > 8) {
                builder.append("Please keep your head straight.");
                builder.append("\n");
            } else if (smileProb > 0.6) {
                builder.append("Please do not smile too much.\n");
            }
        }
        // Trimming removes the trailing newline; an empty result means every check passed.
        String message = builder.toString().trim();
        return message.equals("") ? OK_MESSAGE : message;
    }

    private int defaultCameraId() {
        // The first camera is typically the back facing one
        return 0;
    }

    /**
     * Retries recursively after releasing any half-opened camera, up to five retries after the
     * first attempt, six calls in all. On the last failure the user sees an error dialog and the
     * exception is reported; after a retry path camera is null.
     */
    private void openCamera(int id, int retryNumber) {
        try {
            camera = Camera.open(id);
            preview.setCamera(camera);
        } catch (Exception e) {
            if (retryNumber < 5) {
                preview.setCamera(null);
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                openCamera(id, retryNumber + 1);
            } else {
                new AlertDialog.Builder(this)
                    .setMessage(Strings.cameraError)
                    .setPositiveButton(Strings.ok, null)
                    .create()
                    .show();

                CrashReporter.report(e);
            }
        }
    }

    /**
     * Returns the facing constant CAMERA_FACING_FRONT as the camera id when the device has a front
     * camera, otherwise the default id.
     */
    private int frontCameraId() {
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        return defaultCameraId();
    }

    /**
     * Calculates the rotation of the image depending on the current rotation of the device, compared
     * with the orientation of the camera on the device.
     *
     * @return the appropriate amount of rotation needed to display an image captured by the camera
     *         given the current screen rotation
     */
    private int pictureRotation() {
        // This is the device rotation frozen by takePhoto, not the sensor value at save time.
        int screenRotation = orientationListener.currentRotation();

        // Example: a back camera mounted at 90 with the device at 0 gives 90; a front camera at
        // 270 with the device at 90 gives (270 - 90 + 360) % 360 = 180. Adding 360 keeps the front
        // result non-negative before the modulo.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean frontCamera = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (frontCamera) {
            return (info.orientation - screenRotation + 360) % 360;
        } else {  // back-facing
            return (info.orientation + screenRotation) % 360;
        }
    }

    /**
     * Decodes at full size, with sample size 1 and no density scaling, into ARGB_8888, and rotates
     * only for 90, 180 or 270; any other value returns the bitmap as decoded.
     */
    private Bitmap decodeRotatedBitmap(int rotation, byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        Bitmap bitmap;
        // Throwable is caught so an OutOfMemoryError from the full-colour decode also leads to the
        // retry with RGB_565, which needs half the memory per pixel.
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            switch (rotation) {
                case 90:
                    return ImageProcessors.rotate(bitmap, 90);
                case 180:
                    return ImageProcessors.rotate(bitmap, 180);
                case 270:
                    return ImageProcessors.rotate(bitmap, 270);
            }
            return bitmap;
        } catch (Throwable e) {
            // Retry with a smaller pixel format
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // In this fallback a failed rotation is ignored and the unrotated bitmap is returned,
            // so the save can still go ahead.
            switch (rotation) {
                case 90:
                    try {
                        return ImageProcessors.rotate(bitmap, 90);
                    } catch (Exception ignored) {}
                    break;
                case 180:
                    try {
                        return ImageProcessors.rotate(bitmap, 180);
                    } catch (Exception ex) {
                        // Ignored
                    }
                    break;
                case 270:
                    try {
                        return ImageProcessors.rotate(bitmap, 270);
                    } catch (Exception ex) {
                        // Ignored
                    }
                    break;
            }
            return bitmap;
        }
    }

    /**
     * Clears the flag first so the countdown button treats its next press as a fresh start; a
     * thread interrupted while sleeping hides the countdown text and returns without taking a
     * photo.
     */
    private void stopCountdown() {
        countdownRunning = false;
        if (countdownThread != null && (countdownThread.isAlive() || !countdownThread.isInterrupted())) {
            countdownThread.interrupt();
        }
    }

    /**
     * The tips screen opens automatically until openTips records its state.
     */
    private boolean shouldOpenTips() {
        return !StateLog.isStateSet(this, StateLog.States.cameraTipsButton);
    }

    /**
     * Releases the current camera, if any, reopens cameraId and restarts the preview; the locked
     * face rotation is reset so detection cycles through ROTATION_SEQUENCE again for this camera.
     */
    private void restartCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        openCamera(cameraId, 0);
        startPreview();
        lockedFaceRotation = ROTATION_AUTO;
    }

    private void setFocusReady(boolean focusReady) {
        if (preview != null) {
            preview.setIsFocusReady(focusReady);
        }
    }

    private void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    /**
     * With no camera, shows a dialog whose button finishes the activity. Otherwise sets sizes,
     * YV12 preview format, focus and flash in one setParameters call. It then installs the face
     * detection preview callback only when detection is enabled, available and operational. A null
     * or failing getParameters returns without changes.
     */
    private void configureCamera() {
        if (camera == null) {
            new AlertDialog.Builder(this)
                .setTitle(Strings.cameraError)
                .setMessage(Strings.cameraUnavailable)
                .setPositiveButton(Strings.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
            return;
        }
        Camera.Parameters parameters;

        try {
            parameters = camera.getParameters();
            if (parameters == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Both sizes come from chooseSize, so preview and picture share the 4:3 preference.
        Camera.Size size = pickPreviewSize(parameters);
        Camera.Size pictureSize = pickPictureSize(parameters);

        parameters.setPreviewFormat(ImageFormat.YV12);
        parameters.setPreviewSize(size.width, size.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // If setting continuous picture focus throws, the error is reported and auto, then macro
        // focus is tried; when continuous focus is simply unsupported, the default focus mode
        // stays.
        try {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            }
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);

        if (!faceDetectionEnabled || FaceDetectionHelper.isUnavailable(this) || !faceDetector.isOperational()) {
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (analyzing) {
                    return;
                }
                try {
                    // Preview size and format are read back from the camera on each frame, so they
                    // reflect the last setParameters.
                    Frame.Builder frameBuilder = new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data),
                            CameraActivity.this.camera.getParameters().getPreviewSize().width,
                            CameraActivity.this.camera.getParameters().getPreviewSize().height,
                            CameraActivity.this.camera.getParameters().getPreviewFormat());
                    // Cycle through rotations until a face is found, then keep that rotation
                    if (lockedFaceRotation == ROTATION_AUTO) {
                        // Example: frames 0 to 5 get 90, 270, 90, 270, 0, 180, and frame 6 starts
                        // again at 90.
                        detectRotation = ROTATION_SEQUENCE[
                            frameCounter++ % ROTATION_SEQUENCE.length];
                        frameBuilder.setRotation(detectRotation);
                    } else {
                        frameBuilder.setRotation(lockedFaceRotation);
                    }
                    // execute runs onPreExecute on this thread before returning, so analyzing is
                    // already true when the next frame arrives.
                    new FaceDetectTask().execute(frameBuilder.build());
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
            }
        });
    }

    /**
     * Must run after setContentView and after settings is assigned in onCreate, since it looks up
     * every view by id and writes into settings.
     */
    private void initViews() {
        previewMask = findViewById(Ids.previewMask);
        LinearLayout cornersHolder = findViewById(Ids.cornersHolder);
        cornersHolder.setVisibility(View.INVISIBLE);
        tipsButton = findViewById(Ids.tipsButton);
        faceFeedbackText = findViewById(Ids.faceFeedbackText);
        AppUtils.setViewGone(faceFeedbackText, !faceDetectionEnabled);
        flashButton = findViewById(Ids.flashButton);
        switchButton = findViewById(Ids.switchButton);
        gridButton = findViewById(Ids.gridButton);
        countdownButton = findViewById(Ids.countdownButton);
        timerButton = findViewById(Ids.timerButton);
        countdownText = findViewById(Ids.countdownText);
        preview = findViewById(Ids.preview);

        ViewAnimations.fadeInView(cornersHolder, 500, 100);
        // The tracker is created once and enabled here; onPause disables it and onResume enables
        // it again.
        if (orientationListener == null) {
            orientationListener = new RotationTracker(this);
        }
        orientationListener.enable();

        preview.getHolder().addCallback(this);

        settings.portrait = getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT;
        settings.portrait = false;

        // On a fresh start the listener waits for the first layout pass to read the preview's
        // measured size. It stores that size and the computed frame size in settings, then removes
        // itself so it runs once. A recreated activity keeps the sizes restored from the saved
        // state.
        if (savedState == null) {
            preview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        settings.viewWidth = preview.getWidth();
                        settings.viewHeight = preview.getHeight();
                        settings.initialFrameSize = settings.frameSize =
                            settings.computeFrameSize();
                        preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            );
        }


        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTooltip();
                openTips();
            }
        });
        // Toggles between the front constant and the default id and restarts the camera so the new
        // id takes effect; flash mode and timer are kept.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = defaultCameraId();
                    updateSwitchIcon();
                } else {
                    cameraId = frontCameraId();
                    updateSwitchIcon();
                    // The timer hint appears once, the first time the user switches to the front
                    // camera. StateLog keeps it from reappearing across launches.
                    if (!switchHintShown) {
                        showHint(timerButton, Strings.timer);
                        switchHintShown = true;
                        StateLog.recordState(CameraActivity.this,
                            StateLog.States.cameraTimerButton);
                    }
                }
                restartCamera();
            }
        });
        // Flips between on and off, leaving any other value as is; on an exception the flash falls
        // back to off. configureCamera then pushes the choice to the running camera.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
                        flashMode = Camera.Parameters.FLASH_MODE_OFF;
                        updateFlashIcon(false);
                    } else if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
                        flashMode = Camera.Parameters.FLASH_MODE_ON;
                        updateFlashIcon(true);
                    }
                } catch (Exception e) {
                    CrashReporter.report(e);
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                    updateFlashIcon(false);
                }

                configureCamera();
            }
        });
        // A press while counting down cancels the countdown and takes the photo at once; otherwise
        // any old thread is stopped and a new one counts from timerSeconds down to 0.
        countdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownButton.setText("");
                if (countdownRunning) {
                    stopCountdown();
                    takePhoto();
                } else {
                    stopCountdown();
                    countdownRunning = true;
                    countdownThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With timerSeconds 5 the text shows 5, 4, 3, 2, 1 one second apart,
                            // then 0, when takePhoto is posted to the UI thread; with 0 the photo
                            // is taken right after showing 0.
                            for (int i = timerSeconds; i >= 0; i--) {
                                final int secondsLeft = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countdownText.setVisibility(View.VISIBLE);
                                        countdownText.setText(
                                            String.format(Locale.getDefault(), "%d", secondsLeft));
                                    }
                                });

                                if (i != 0) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                countdownText.setVisibility(View.GONE);
                                            }
                                        });
                                        return;
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            takePhoto();
                                            countdownRunning = false;
                                            countdownText.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            countdownRunning = false;
                        }
                    });
                    countdownThread.start();
                }
            }
        });
        // Recording the timer state here also keeps the switch-camera timer hint hidden from the
        // next launch on. Picking item n sets n * 5 seconds, so the first item means no countdown
        // and clears the button text.
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTooltip();
                stopCountdown();
                StateLog.recordState(CameraActivity.this,
                    StateLog.States.cameraTimerButton);
                new AlertDialog.Builder(CameraActivity.this)
                    .setTitle(Strings.timer)
                    .setItems(getResources().getStringArray(StringArrays.timerOptions), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            timerSeconds = which * 5;
                            countdownButton.setText(
                                timerSeconds == 0 ? "" : String.valueOf(timerSeconds));
                            updateTimerIcon(timerSeconds != 0);
                        }
                    })
                    .show();
            }
        });
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridVisible = !gridVisible;
                updateGridIcon(gridVisible);
                preview.invalidate();
            }
        });

        // Created once here; the shutter callback shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(Strings.savingPhoto));
        progressDialog.setIndeterminate(true);
    }

    /**
     * Does nothing unless resumed. finishOnClose decides whether closing the dialog by button or
     * back press also closes the activity: true after a failed save, false after a failed
     * takePicture.
     */
    private void showSaveError(final boolean finishOnClose) {
        if (!resumed) {
            return;
        }
        // Send message that we can't take photo
        new AlertDialog.Builder(this)
            .setMessage(Strings.cameraError)
            .setPositiveButton(Strings.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (finishOnClose) {
                        finish();
                    }
                }
            })
            .setCancelable(true)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (finishOnClose) {
                        finish();
                    }
                }
            })
            .create()
            .show();
    }

    /**
     * Records the tips state before starting PhotographyTipsActivity, so returning to this screen
     * no longer opens tips automatically.
     */
    private void openTips() {
        dismissTipsHint();
        startActivity(new Intent(this, PhotographyTipsActivity.class));
    }

    /**
     * Display orientation is set before the parameters and before the preview starts. A failure is
     * reported and leaves previewing false, so takePhoto does nothing.
     */
    private void startPreview() {
        updateDisplayOrientation();
        configureCamera();
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            setPreviewing(true);
            setFocusReady(true);
            previewStarted =true;
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * The callback is cleared before stopPreview so no further frames reach face detection;
     * expects a non-null camera, which onPause and restartCamera check first.
     */
    private void stopPreview() {
        setPreviewing(false);
        setFocusReady(false);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        preview.setCamera(null);
    }

    private void takePhoto() {
        // previewing is cleared at once, so a second press cannot call takePicture again. It is
        // set back after a successful save or a failed capture.
        if (previewing) {
            setPreviewing(false);
            // Freezing the rotation here, before takePicture, makes pictureRotation use the
            // orientation at the press.
            orientationListener.commit();

            // Hides the mask and shows the saving dialog when the sensor captures.
            Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    previewMask.setVisibility(View.GONE);
                    progressDialog.show();
                }
            };

            // The mask stays visible until the shutter fires, and only for the front camera with
            // flash off.
            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                previewMask.setVisibility(View.VISIBLE);
            } else {
                previewMask.setVisibility(View.GONE);
            }
            // If takePicture throws, the mask is hidden and previewing restored so the user can
            // try again, and the error shown leaves the activity open.
            try {
                camera.takePicture(shutterCallback, null, null, this);
            } catch (Exception ex) {
                previewMask.setVisibility(View.GONE);
                setPreviewing(true);
                showSaveError(false);
            }
        }
    }

    /**
     * The same drawable is set for both cameras.
     */
    private void updateSwitchIcon() {
        AppUtils.setDrawablesWithBounds(
            switchButton, 0, Drawables.switchCamera, 0, 0);
    }

    private void updateFlashIcon(boolean isOn) {
        AppUtils.setDrawablesWithBounds(
            flashButton, 0, isOn ? Drawables.flashOn : Drawables.flashOff, 0, 0);
    }

    private void updateGridIcon(boolean isOn) {
        AppUtils.setDrawablesWithBounds(
            gridButton, 0, isOn ? Drawables.gridOn : Drawables.gridOff, 0, 0);
    }

    private void updateTimerIcon(boolean isOn) {
        AppUtils.setDrawablesWithBounds(
            timerButton, 0, isOn ? Drawables.timerOn : Drawables.timerOff, 0, 0);
    }

    private Camera.Size pickPictureSize(Camera.Parameters parameters) {
        return chooseSize(parameters.getSupportedPictureSizes());
    }

    private Camera.Size pickPreviewSize(Camera.Parameters parameters) {
        return chooseSize(parameters.getSupportedPreviewSizes());
    }

    // Picks the widest 4:3 size, or the last size if there is none.
    private Camera.Size chooseSize(List sizes) {
        int size = sizes.size();
        Camera.Size best = null;
        for (int i = 0; i < size; i++) {
            Camera.Size candidate = (Camera.Size) sizes.get(i);

            // Compared after integer division: 1600 by 1200 gives 400 and 400 and counts as 4:3,
            // while 1920 by 1080 gives 480 and 360 and does not. From 1920x1080, 1600x1200 and
            // 640x480 the result is 1600x1200.
            boolean is4by3 = ((candidate.width / 4 == candidate.height / 3));
            boolean isWider = best != null && candidate.width > best.width;

            if (is4by3 && (best == null || isWider)) {
                best = candidate;
            }
        }
        if (best != null) {
            return best;
        }
        // The list must be non-empty; the fallback reads the last entry.
        return (Camera.Size) sizes.get(sizes.size() - 1);
    }

    /**
     * Display rotation becomes degrees and combines with the sensor mount angle. For a front
     * camera the sum is negated: mounted at 270 with the display at 0 gives 270, then (360 - 270)
     * % 360 = 90. A back camera at 90 with the display at 90 gives 0. The results go into settings
     * and setDisplayOrientation, and a failure there shows a dialog whose button finishes the
     * activity.
     */
    private void updateDisplayOrientation() {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        try {
            // If getCameraInfo throws, camInfo keeps its defaults and is used as is.
            Camera.getCameraInfo(cameraId, camInfo);
        } catch (Exception e) {
        }

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int previewOrientation;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewOrientation = (camInfo.orientation + degrees) % 360;
            previewOrientation = (360 - previewOrientation) % 360;
        } else {
            previewOrientation = (camInfo.orientation - degrees + 360) % 360;
        }
        settings.previewOrientation = previewOrientation;
        settings.displayRotation = degrees;
        try {
            camera.setDisplayOrientation(previewOrientation);
            camera.getParameters();
        } catch (Exception ex) {
            new AlertDialog.Builder(this)
                .setTitle(Strings.cameraError)
                .setMessage(Strings.cameraUnavailable)
                .setPositiveButton(Strings.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
        }
    }

    private void dismissTipsHint() {
        StateLog.recordState(this,
            StateLog.States.cameraTipsButton);
    }

    /**
     * Runs one detection per frame off the UI thread. analyzing is set in onPreExecute and cleared
     * in showFeedback, both on the UI thread, bracketing each run. The first frame that produces a
     * face locks its rotation for later frames until restartCamera clears it.
     */
    private class FaceDetectTask extends AsyncTask<Frame, Void, String> {

        @Override
        protected void onPreExecute() {
            analyzing = true;
        }

        @Override
        protected String doInBackground(Frame... frames) {
            for (Frame frame : frames) {
                // A new FaceDetectionHelper is built for each frame with the shared detector and
                // this activity's intent.
                FaceDetectionHelper detectionHelper=new FaceDetectionHelper(
                    CameraActivity.this,
                    CameraActivity.this.faceDetector,getIntent());
                SparseArray<Face> result = detectionHelper.detect(frame, 10 * 1000, null);
                if (lockedFaceRotation == ROTATION_AUTO && result != null
                    && result.size() > 0) {
                    lockedFaceRotation = detectRotation;
                }
                // If reading the preview size fails, for example after the camera was released,
                // the loop moves on; with a single frame the task then returns an empty string,
                // which clears the feedback text.
                try {
                    String message =
                        buildFaceFeedback(result,
                        camera.getParameters().getPreviewSize().width,
                        camera.getParameters().getPreviewSize().height,
                        detectRotation);
                    return message;
                } catch (Exception ex) {
                    // Try the next frame
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String feedback) {
            showFeedback(feedback);
        }

        /**
         * analyzing is cleared before setting the text, so an exception from the view cannot keep
         * detection blocked.
         */
        protected void showFeedback(String message) {
            analyzing = false;
            try {
                faceFeedbackText.setText(message);
            } catch (Exception ex) {
                // Ignored
            }
        }
    }
}
