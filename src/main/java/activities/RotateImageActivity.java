/*
 * Lets the user straighten the image named by the intent's data Uri with a fine tilt, quarter
 * turns and a mirror, then opens a subclass-chosen screen with a FaceInfo describing the edits. On
 * start a background task copies the source file into the straightened file. The first layout pass
 * of the image container then loads a screen-sized bitmap and runs auto adjust. Tilt is applied as
 * an image matrix that also zooms the picture to fill its frame, while quarter turns rotate
 * rotatingLayout and the mirror flips imageContainer. Forward either skips saving when nothing
 * changed or re-renders the full-size source in SaveImageTask. Pausing releases the bitmap and
 * flags a restore that onAfterResume replays.
 */
package activities;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.AppState;

import core.R;

import detection.FaceInfo;

import io.calrivel.global.views.DegreesSliderView;
import io.calrivel.global.views.MonitoredRelativeLayout;
import io.calrivel.global.views.WizardProgressBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import logging.StateLog;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import util.AppUtils;
import util.ViewAnimations;

/**
 * Screen where the user straightens an image with a fine tilt, quarter turns and a mirror. Edits
 * land in AppState.Files.straightenedFile, and subclasses pick the next screen through
 * getTargetActivity.
 */
public abstract class RotateImageActivity extends BaseActivity {

    /**
     * Taken from the intent's data; when null, prepareImage returns false and the start-up task
     * shows the insufficient-space dialog.
     */
    private Uri imageUri;
    /**
     * Comes from the "face_detectorValues" extra, or is created blank in buildResultParams; it is
     * swapped for a blank manual FaceInfo whenever the result carries a quarter turn.
     */
    private FaceInfo detectorValues;
    /**
     * Screen-sized decode shown in mainImage. It is recycled and nulled on pause and before
     * saving, and loadResizedImage decodes it again only when it is null or recycled.
     */
    private Bitmap sourceBitmap;

    /**
     * Its scaleX carries the mirror (-1 or 1) and its first measured size triggers the initial
     * image load.
     */
    MonitoredRelativeLayout imageContainer;
    /**
     * Quarter turns are applied to this layout's rotation property, separate from the tilt matrix
     * on mainImage, so the two compose without touching each other's state.
     */
    RelativeLayout rotatingLayout;
    DegreesSliderView degreesSlider;
    TextView titleText;
    TextView degreesText;
    ImageView mainImage;
    Button forwardButton;
    Button autoAdjustButton;
    Button rotateButton;
    Button mirrorButton;
    Button helpButton;
    ProgressBar loadingBar;

    RelativeLayout overlayLayout;
    ImageButton resetButton;

    RelativeLayout tutorialLayer;
    ImageView tutorialHand;
    Button tutorialButton;
    TextView tutorialText;

    /**
     * Toggled by onClickMirror; SaveImageTask turns it into one of two flip flags depending on the
     * quarter-turn count.
     */
    private boolean mirrored;
    /**
     * Cumulative quarter-turn degrees; rotateBy90 only adds 90, so readers reduce it with % 360.
     * resetState, autoAdjust and buildResultParams set it back to 0.
     */
    private float rotationTotal;
    /**
     * Passed to the slider as its limit in setupSlider.
     */
    final float maxAngle = 30f;
    /**
     * Zoom computed by computeFitMatrix for the current tilt; 1 means no zoom, and the same value
     * drives both the saved bitmap and the result FaceInfo.
     */
    private float scaleFactor;

    /**
     * Current fine tilt in degrees, written by updateRotation and zeroed by resetState and
     * autoAdjust.
     */
    private float angleDegrees;
    /**
     * Rotation about mainImage's centre, rebuilt on every tilt change.
     */
    private Matrix rotateMatrix;
    /**
     * Zoom followed by rotation; this is the matrix actually set on mainImage.
     */
    private Matrix fitMatrix;
    /**
     * Rebuilt as a copy of fitMatrix in prepareDisplayMatrix before saving.
     */
    private Matrix displayMatrix;
    /**
     * Holds different sizes over time: the container's measured size after layout, the bitmap size
     * while computeFitMatrix runs, and mainImage's size after a load. Zero in either blocks
     * loadResizedImage.
     */
    int viewWidth;
    int viewHeight;

    /**
     * Set by showForwardButton on any edit; back and reset use it to choose between restoring and
     * finishing or doing nothing.
     */
    private boolean hasRotated;
    /**
     * Set in onPause and cleared in onAfterResume after a restore. While set, a failed save shows
     * no error dialog.
     */
    private boolean resumeRestore;
    /**
     * True when the intent has "adjust_angle" or the detector reported a face. It enables the
     * auto-adjust button and is forwarded in the result.
     */
    private boolean canAutoAdjust;
    /**
     * Makes the forward button's slide-in animation play once, on the first edit.
     */
    private boolean slideInPending;
    /**
     * While true, back closes the tutorial instead of undoing edits.
     */
    private boolean tutorialShowing;
    /**
     * Quarter turns as reported in the result: +90 per press unmirrored, -90 mirrored.
     * buildResultParams normalizes it and then resets it to 0.
     */
    private int rotationOffset;

    /**
     * Static, so the last size read by prepareImage is shared across instances of this screen.
     */
    public static int[] imageSize = {0, 0};
    /**
     * Created empty so the isRunning checks in mirror, reset and save work before any auto adjust
     * has run; autoAdjust replaces it.
     */
    ValueAnimator rotateAnimator;

    /**
     * slideInPending starts true so the first edit slides the forward button in.
     */
    public RotateImageActivity() {
        rotateAnimator = new ValueAnimator();
        viewWidth = 0;
        viewHeight = 0;
        angleDegrees = 0f;
        rotationTotal = 0f;
        scaleFactor = 1f;
        resumeRestore = false;
        rotationOffset = 0;
        canAutoAdjust = false;
        slideInPending = true;
        tutorialShowing = false;
    }

    /**
     * Second tutorial step, after the intro. It pins the hand to the bottom end corner and spins
     * rotatingLayout from 90 to 0 degrees over 1000 ms as a view animation, which leaves the
     * layout's real rotation untouched.
     */
    private void showAutoAdjustTutorial() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        tutorialHand.setLayoutParams(params);

        tutorialHand.setImageResource(R.drawable.tutorial_hand_auto_adjust);
        tutorialHand.setVisibility(View.VISIBLE);

        Animation animUp = AnimationUtils.loadAnimation(this, R.anim.tutorial_bounce);
        tutorialHand.startAnimation(animUp);

        Animation animRotate = ViewAnimations.rotate(90f, 0f, imageContainer.getPivotX(), imageContainer.getPivotY(), 1000L);

        RotateImageActivity.this.rotatingLayout.startAnimation(animRotate);

        tutorialText.setText(R.string.tutorial_auto_adjust);

        tutorialButton.clearAnimation();
        tutorialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Concatenating R.string.tutorial_auto_adjust logs the resource's integer id, not
                // its text; the same holds for the other tutorial logs.
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " tutButton " + R.string.tutorial_auto_adjust + " click ");

                // Rebinding the listener is what advances the steps: intro, auto adjust, rotate,
                // finish, close.
                showRotateTutorial();
            }
        });
    }

    /**
     * Third step. The overlay goes to full opacity to show the slider area, and mainImage plays a
     * demo tilt animation.
     */
    private void showRotateTutorial() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tutorialHand.setLayoutParams(params);

        tutorialHand.setImageResource(R.drawable.tutorial_hand_rotate);
        tutorialHand.setVisibility(View.VISIBLE);
        tutorialHand.clearAnimation();

        overlayLayout.setAlpha(1f);

        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.tutorial_rotate);
        tutorialHand.startAnimation(animRotate);

        Animation imageAnimation = AnimationUtils.loadAnimation(this, R.anim.tutorial_image);
        mainImage.startAnimation(imageAnimation);

        tutorialText.setText(R.string.tutorial_rotate);

        tutorialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " tutButton " + R.string.tutorial_rotate + " click ");
                showFinishTutorial();
            }
        });
    }

    /**
     * Last step. It dims the overlay again, blinks the image container, and turns the button into
     * "done", which closes the tutorial.
     */
    private void showFinishTutorial() {

        overlayLayout.setAlpha(0.2f);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        tutorialHand.setLayoutParams(params);

        tutorialHand.setImageResource(R.drawable.tutorial_hand_finish);
        tutorialHand.setVisibility(View.VISIBLE);
        // Earlier steps' animations are cleared first so the blink and bounce are the only ones
        // running.
        tutorialHand.clearAnimation();
        imageContainer.clearAnimation();
        mainImage.clearAnimation();

        Animation animBlink = ViewAnimations.blink(1000);
        imageContainer.startAnimation(animBlink);

        Animation animUp = AnimationUtils.loadAnimation(RotateImageActivity.this, R.anim.tutorial_bounce);
        tutorialHand.startAnimation(animUp);

        tutorialText.setText(R.string.tutorial_finish);
        tutorialButton.setText(R.string.tutorial_done);

        AppUtils.setDrawablesWithBounds(tutorialButton, R.drawable.ic_tutorial_done, 0, 0, 0);
        tutorialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " tutButton " + R.string.tutorial_finish + " click ");
                closeTutorial(v);
            }
        });
    }

    /**
     * "on" means a drag is in progress: the overlay is fully opaque and the degree text and reset
     * button are shown. Off dims the overlay to 0.2 and hides both, which is how every edit ends.
     */
    private void setControlsEnabled(boolean on) {
        overlayLayout.setAlpha(on ? 1.0f : 0.2f);
        degreesText.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        AppUtils.setViewVisible(resetButton, on);
    }

    /**
     * Shared by slider drags and the auto-adjust animator, so both paths update slider, matrix and
     * forward button the same way.
     */
    private void applyDegrees(float angle) {
        degreesSlider.setDegrees(angle);
        updateRotation(angle);
        showForwardButton();
    }

    /**
     * Runs on a background thread from onCreate, but on the UI thread from restoreState. Any
     * Throwable is reported and turned into false, which onCreate shows as the insufficient-space
     * dialog.
     */
    private boolean prepareImage() {
        try {
            if (imageUri == null) return false;
            int[] size = AppUtils.getImageSize(this, imageUri, AppState.Files.sourceFile);
            // Replaces the static array rather than filling it.
            imageSize = size;
            InputStream input = new FileInputStream(AppState.Files.sourceFile);
            OutputStream output = new FileOutputStream(AppState.Files.straightenedFile);
            // The straightened file starts as a byte copy of the source, so continuing without
            // edits passes the unchanged image on.
            AppUtils.copyStream(input, output);
            return true;
        } catch (Throwable e) {
            CrashReporter.report(e);
            return false;
        }
    }

    private void updateDegreesText() {
        // Uses the default locale, so the decimal separator follows the device setting.
        degreesText.setText(String.format(Locale.getDefault(), getString(R.string.degrees_format), angleDegrees));
    }

    private void markHelpSeen() {
        StateLog.recordState(this, StateLog.States.straightenHelpButton);
    }

    /**
     * Re-renders the full-resolution source with the on-screen edits off the UI thread and writes
     * the straightened file.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            boolean excludeVertical = false;
            boolean excludeHorizontal = false;

            // Odd quarter-turn counts (rotationTotal 90 or 270) pass the mirror as the vertical
            // flag. Even counts (0, 180, 360) pass it as the horizontal one.
            if (rotationTotal % 180 == 0) {
                excludeHorizontal = mirrored;
                excludeVertical = false;
            } else {
                excludeVertical = mirrored;
                excludeHorizontal = false;
            }
            // Full-size ARGB_8888 decode, tilted by angleDegrees and zoomed by scaleFactor: the
            // same values the preview used.
            Bitmap bitmap = ImageProcessors.transformBitmap(ImageProcessors.decodeFile(AppState.Files.sourceFile, true, BitmapConfigs.ARGB_8888_CONFIG), angleDegrees, scaleFactor, excludeVertical, excludeHorizontal);

            // The cast binds before %, so this is an int remainder: 450 gives 90, 360 gives 0 (no
            // turn). Negative remainders map to the equivalent positive turn, e.g. -90 to 270.
            int rotation = (int) rotationTotal % 360;
            switch (rotation) {
                case 90:
                    bitmap = ImageProcessors.rotate(bitmap, 90);
                    break;
                case -270:
                    bitmap = ImageProcessors.rotate(bitmap, 90);
                    break;
                case 180:
                    bitmap = ImageProcessors.rotate(bitmap, 180);
                    break;
                case -180:
                    bitmap = ImageProcessors.rotate(bitmap, 180);
                    break;
                case 270:
                    bitmap = ImageProcessors.rotate(bitmap, 270);
                    break;
                case -90:
                    bitmap = ImageProcessors.rotate(bitmap, 270);
                    break;
                default:
                    break; // no rotation
            }

            // A null result from the processing chain counts as a failed save.
            if (bitmap != null) {
                return AppUtils.saveBitmap(bitmap, AppState.Files.straightenedFile);
            }
            return false;
        }

        @Override
        protected void onPreExecute() {

            // The placeholder goes in before sourceBitmap is recycled below, because an ImageView
            // must not draw a recycled bitmap.
            mainImage.setImageResource(R.drawable.image_placeholder);
            prepareDisplayMatrix();

            float[] values = new float[9];
            displayMatrix.getValues(values);

            // Forward, slider, mirror, rotate and degree-text clicks are disabled while the task
            // runs, so the edit state cannot change mid-save.
            forwardButton.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            degreesSlider.setVisibility(View.INVISIBLE);
            findViewById(R.id.btnMirrorFace).setClickable(false);
            findViewById(R.id.btnRotateFace).setClickable(false);
            findViewById(R.id.tvRotation).setClickable(false);
            // Frees the preview bitmap to leave memory for the full-size decode; loadResizedImage
            // decodes it again when needed.
            ImageProcessors.recycleBitmap(sourceBitmap);
            sourceBitmap = null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            forwardButton.setVisibility(View.VISIBLE);
            forwardButton.setAnimation(null);
            loadingBar.setVisibility(View.INVISIBLE);

            degreesSlider.setVisibility(View.VISIBLE);
            findViewById(R.id.btnMirrorFace).setClickable(true);
            findViewById(R.id.btnRotateFace).setClickable(true);
            findViewById(R.id.tvRotation).setClickable(true);
            findViewById(R.id.tvRotation).setClickable(true);
            // Leaves the controls dimmed whether or not the save worked.
            setControlsEnabled(false);

            if (success) {
                openNextActivity();
                return;
            }

            // Skipped when the activity was paused during the save; otherwise the dialog's OK
            // finishes the activity.
            if (!resumeRestore) {
                new AlertDialog.Builder(RotateImageActivity.this).setMessage(R.string.error_save_photo)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface d, int w) {
                                CrashReporter.log(getLocalClassName() + " error_could not save photo positive button  click ");
                                finish();
                            }
                        }).create().show();
            }
        }

    }

    /**
     * Ends a running auto-adjust animation first, so angleDegrees holds its final value before the
     * no-edit check and the save.
     */
    private void saveAndContinue() {
        if (rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
        // No mirror, a whole number of full turns and zero tilt means the straightened copy from
        // prepareImage is already correct. For example rotationTotal 360 with angle 0 skips the
        // save.
        if (!mirrored && rotationTotal % 360 == 0 && angleDegrees == 0f) {
            openNextActivity();
            return;
        }
        new SaveImageTask().execute();
    }

    /**
     * Rebuilds the unedited state after a pause or reset: recopies the file, clears edits, reloads
     * the bitmap without auto adjust, dims the controls and hides the reset button.
     */
    private void restoreState() {
        prepareImage();
        resetState();
        loadResizedImage(false);
        setControlsEnabled(false);
        ViewAnimations.fadeOutView(resetButton, 300, 0);
        updateDegreesText();

        // Starting from rotationTotal 0, each pass adds 90 until it equals the extra or four
        // passes are done. An extra of 180 gives two turns; 45 never matches, so it ends after
        // four turns at 360.
        if (getIntent().hasExtra("adjust_angle")) {
            int adjustAngle = getIntent().getIntExtra("adjust_angle", 0);
            int attempts = 0;
            while (rotationTotal != adjustAngle && ++attempts <= 4) rotateBy90(false);
        }
    }

    /**
     * Placeholder first so the ImageView no longer references the bitmap being recycled.
     */
    private void releaseBitmap() {
        mainImage.setImageResource(R.drawable.image_placeholder);
        ImageProcessors.recycleBitmap(sourceBitmap);
        System.gc();
        sourceBitmap = null;
    }

    private void prepareDisplayMatrix() {
        displayMatrix = new Matrix();
        displayMatrix.postConcat(fitMatrix);
    }

    // Scale that keeps the rotated image filling its frame
    private Matrix computeFitMatrix() {
        // Without a live bitmap this returns identity and leaves scaleFactor at its previous
        // value.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) return new Matrix();
        // Overwrites viewWidth/viewHeight with the bitmap's size; the zoom pivots on the bitmap's
        // centre.
        viewWidth = sourceBitmap.getWidth();
        viewHeight = sourceBitmap.getHeight();
        double shortSide = viewHeight > viewWidth ? viewWidth : viewHeight;
        double longSide = viewHeight > viewWidth ? viewHeight : viewWidth;
        double radians = Math.toRadians(angleDegrees);
        // Angle between the diagonal and the short side. For a 300x400 bitmap, atan(400/300) ≈
        // 0.927 rad and the half-diagonal is 250.
        float angleRad = (float) Math.atan(longSide / shortSide);
        double hypotenuse = Math.sqrt(Math.pow(shortSide / 2.0, 2.0) + Math.pow(longSide / 2.0, 2.0));
        // With 10° tilt, cos(0.927 - 0.175) ≈ 0.730, so 150 / 0.730 ≈ 205.5. At 0° it is 150 / 0.6
        // = 250.
        double originHyp = shortSide / 2.0 / Math.cos(angleRad - Math.abs(radians));
        // 250 / 205.5 ≈ 1.22 zoom at 10°, and exactly 1 at 0°. The zoom grows with |tilt| and is
        // the same for either sign.
        scaleFactor = (float) (hypotenuse / originHyp);
        Matrix m = new Matrix();
        m.postScale(scaleFactor, scaleFactor, viewWidth / 2.0f, viewHeight / 2.0f);
        return m;
    }

    /**
     * Clears every edit and view transform: tilt, quarter turns, mirror and zoom. rotationOffset
     * is left as it is.
     */
    private void resetState() {
        hasRotated = false;
        angleDegrees = 0f;
        rotationTotal = 0f;
        mirrored = false;
        scaleFactor = 1f;
        rotateMatrix = new Matrix();
        fitMatrix = new Matrix();
        displayMatrix = new Matrix();
        if (mainImage != null) {
            mainImage.setAnimation(null);
            mainImage.setImageMatrix(new Matrix());
        }
        imageContainer.setScaleX(1.0f);
        imageContainer.setScaleY(1.0f);
        rotatingLayout.setRotation(0f);
        degreesSlider.setDegrees(0f);
    }

    /**
     * Does nothing until a layout has supplied non-zero sizes. It decodes only when no live bitmap
     * exists, so repeat calls reuse the current one.
     */
    private void loadResizedImage(boolean autoAdjustAfter) {
        if (viewWidth != 0 && viewHeight != 0) {
            try {
                if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                    sourceBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, viewWidth, viewHeight, BitmapConfigs.ARGB_8888_CONFIG);
                }
            } catch (Exception e) {
                CrashReporter.logException(e, getLocalClassName() + " loadResizedImage exception");
                CrashReporter.report(e);
                sourceBitmap = null;
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                mainImage.setImageBitmap(sourceBitmap);
                // From here on the sizes are mainImage's own, replacing the container's
                // measurements.
                viewWidth = mainImage.getWidth();
                viewHeight = mainImage.getHeight();
                degreesSlider.setVisibility(View.VISIBLE);
            } else {
                // A failed decode cancels this screen back to its caller.
                AppUtils.showShortSnackbarRes(this, R.string.image_load_failed);
                setResult(RESULT_CANCELED);
                finish();
            }
            // autoAdjust also returns early when the bitmap is null, and in that case finish has
            // already been requested.
            if (autoAdjustAfter) autoAdjust(null);
        }
    }

    private void openNextActivity() {
        // Puts the result of buildResultParams under the same "face_detectorValues" key this
        // screen reads.
        Intent intent = new Intent(this, getTargetActivity());
        intent.putExtra("face_detectorValues", buildResultParams());
        // For a result, so the app-finish action of a saved photo comes back here (157).
        startActivityForResult(intent, 157);
    }

    /**
     * Builds the FaceInfo handed to the next screen. As a side effect it zeroes rotationTotal and
     * rotationOffset, so it should run only when leaving.
     */
    private FaceInfo buildResultParams() {
        if (detectorValues == null) {
            detectorValues = new FaceInfo((Bitmap) null);
            detectorValues.autoDetected = false;
        }
        FaceInfo faceInfo = detectorValues;
        // Taken from the incoming values, before they may be replaced by a blank FaceInfo below.
        boolean isManual = !faceInfo.autoDetected;
        // Folds the offset into 0, 90, 180 or 270: 450 gives 90, -90 gives 270, and any value that
        // is not a multiple of 90 gives 0.
        int canonical = rotationOffset % 360;
        switch (canonical) {
            case 90:
                canonical = 90;
                break;
            case -270:
                canonical = 90;
                break;
            case 180:
                canonical = 180;
                break;
            case -180:
                canonical = 180;
                break;
            case 270:
                canonical = 270;
                break;
            case -90:
                canonical = 270;
                break;
            default:
                canonical = 0;
                break;
        }
        float dispAngle = angleDegrees;

        // After a quarter turn the incoming face coordinates no longer fit the image, so a blank
        // manual FaceInfo supplies the geometry instead; isManual still reflects the original.
        if (canonical == 90 || canonical == 180 || canonical == 270) {
            faceInfo = new FaceInfo((Bitmap) null);
            faceInfo.autoDetected = false;
            detectorValues = faceInfo;
        }
        rotationTotal = 0f;
        rotationOffset = 0;
        float effLeft = faceInfo.faceX;
        float effTop = faceInfo.faceY;
        // a mirrored image also mirrors the face position and angle
        if (!isManual && mirrored) {
            dispAngle = -dispAngle;
            // Reflects the face's left edge across the image width. With width 1000, faceX 100 and
            // faceWidth 200, the left edge becomes 700.
            effLeft = faceInfo.imageWidth - faceInfo.faceX - faceInfo.faceWidth;
        }
        // Passes the detector's own angle unchanged next to the displayed tilt, plus the zoom, the
        // folded quarter turn and the two flags.
        return FaceInfo.create(
                faceInfo.imageWidth, faceInfo.imageHeight, faceInfo.faceWidth, faceInfo.faceHeight, effLeft, effTop,
                faceInfo.angle, dispAngle, scaleFactor, canonical, isManual, canAutoAdjust
        );
    }

    /**
     * rotationTotal takes its new value before any animation, so saving or a second press
     * mid-animation sees the final angle.
     */
    private void rotateBy90(boolean animate) {
        if (rotateAnimator.isRunning()) rotateAnimator.end();
        final float next = rotationTotal + 90f;
        rotationTotal = next;
        if (animate) {
            // Animates from the old to the new angle over 300 ms on a local animator, so it does
            // not count as rotateAnimator for the mirror and reset guards.
            ValueAnimator animator = ValueAnimator.ofFloat(next - 90f, next);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator anim) {
                    rotatingLayout.setRotation((float) anim.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            // The non-animated path lets restoreState and autoAdjust apply several turns in one
            // loop.
            rotatingLayout.setRotation(next);
        }
    }

    /**
     * Stops every tutorial animation, hides the layer, shows the forward button and records the
     * help as seen. Reachable from the done button, the close button and back.
     */
    public void closeTutorial(View v) {
        overlayLayout.setAlpha(0.2f);
        tutorialHand.clearAnimation();
        tutorialButton.clearAnimation();
        mainImage.clearAnimation();
        imageContainer.clearAnimation();
        rotatingLayout.clearAnimation();
        tutorialHand.clearAnimation();
        //reset visuals
        tutorialShowing = false;
        tutorialLayer.setVisibility(View.GONE);
        forwardButton.setVisibility(View.VISIBLE);
        markHelpSeen();
    }

    /**
     * Entry point of the tutorial, started by the help button. The hand stays hidden on the intro
     * and the next button bounces.
     */
    public void showTutorial() {
        overlayLayout.setAlpha(0.2f);
        tutorialShowing = true;
        tutorialLayer.setVisibility(View.VISIBLE);
        tutorialButton.setText(R.string.tutorial_next);

        tutorialText.setText(R.string.tutorial_intro);

        tutorialHand.setVisibility(View.INVISIBLE);
        tutorialHand.clearAnimation();


        // 16 dp on every side, converted to pixels.
        tutorialHand.setPadding((int) AppUtils.dpToPx(16f), (int) AppUtils.dpToPx(16f), (int) AppUtils.dpToPx(16f), (int) AppUtils.dpToPx(16f));

        Animation animUp = AnimationUtils.loadAnimation(RotateImageActivity.this, R.anim.tutorial_bounce);
        tutorialButton.startAnimation(animUp);

        tutorialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " tutButton " + R.string.tutorial_intro + " click ");
                showAutoAdjustTutorial();
            }
        });
    }

    /**
     * Rotates about mainImage's centre (integer halves of its size). computeFitMatrix's zoom is
     * applied first and the rotation after it via postConcat.
     */
    private void updateRotation(float angle) {
        angleDegrees = angle;
        rotateMatrix = new Matrix();
        rotateMatrix.postRotate(angleDegrees, mainImage.getWidth() / 2, mainImage.getHeight() / 2);
        fitMatrix = computeFitMatrix();
        fitMatrix.postConcat(rotateMatrix);
        mainImage.setImageMatrix(fitMatrix);
        updateDegreesText();
    }

    /**
     * Marks the screen as edited and fades the reset button in after 300 ms. It does not change
     * the forward button's visibility.
     */
    private void showForwardButton() {
        hasRotated = true;
        ViewAnimations.fadeInView(resetButton, 300, 300);
        if (slideInPending) {
            forwardButton.startAnimation(
                    AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
            slideInPending = false;
        }
    }

    /**
     * Runs in the start-up task's onPreExecute. The slider stays hidden until the container has a
     * real size.
     */
    private void setupSlider() {
        titleText.setText(R.string.rotation_title);
        forwardButton.setVisibility(View.INVISIBLE);
        degreesSlider.setMaxDegrees(maxAngle);
        degreesSlider.setDegrees(0f);
        degreesSlider.setDragListener(new DegreesSliderView.DragListener() {

            @Override
            public void onDragEnd() {
                setControlsEnabled(false);
                showForwardButton();
            }

            @Override
            public void onDegreesChanged(float degrees) { applyDegrees(degrees); }

            @Override
            public void onDragStart() {
                StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenSliderButton);
                setControlsEnabled(true);
            }
        });
        degreesText.setText(String.format(Locale.getDefault(), getString(R.string.degrees_format), 0f));
        degreesSlider.setVisibility(View.INVISIBLE);
        // The listener removes itself on its first call, so the load runs once. If that pass
        // measures a zero size, nothing is loaded from here.
        imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int w = imageContainer.getMeasuredWidth();
                final int h = imageContainer.getMeasuredHeight();
                if (w > 0 && h > 0) {
                    viewWidth = w;
                    viewHeight = h;
                    // true makes the first successful load run auto adjust straight away.
                    loadResizedImage(true);
                    degreesSlider.setDegrees(0f);
                    degreesSlider.setVisibility(View.VISIBLE);
                    forwardButton.setAnimation(null);
                }
            }
        });
    }

    @Override
    protected void onAfterResume() {
        WizardProgressBar wizardProgressBar = findViewById(R.id.wizardProgress);
        // This screen is step 1 of 4 on the wizard bar.
        wizardProgressBar.setStep(1, 4);
        // Only a return from onPause rebuilds state; the first resume relies on the layout
        // listener in setupSlider.
        if (resumeRestore) {
            restoreState();
            autoAdjust(null);
        }
        resumeRestore = false;
    }

    /**
     * Subclasses name the next screen; openNextActivity starts it for a result.
     */
    protected abstract Class getTargetActivity();

    /**
     * Needs a loaded bitmap. It re-applies the "adjust_angle" quarter turns from 0, then animates
     * the tilt from 0 to the detector's angle.
     */
    public void autoAdjust(View view) {
        if (sourceBitmap == null) return;
        if (getIntent().hasExtra("adjust_angle")) {
            int adjustAngle = getIntent().getIntExtra("adjust_angle", 0);
            // Zeroed so the loop below counts turns from 0, as in restoreState.
            rotationTotal = 0f;
            int attempts = 0;
            while (rotationTotal != adjustAngle && ++attempts <= 4) {
                rotateBy90(false);
            }
        }
        if (getIntent().hasExtra("face_detectorValues")) {
            angleDegrees = 0f;
            // Reloaded from the intent each time, replacing any blank FaceInfo that
            // buildResultParams stored.
            detectorValues = (FaceInfo) getIntent().getSerializableExtra("face_detectorValues");
            final float targetDegrees = detectorValues.angle;
            rotateAnimator = ValueAnimator.ofFloat(0f, targetDegrees);
            rotateAnimator.setDuration(500);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    degreesSlider.setDegrees(v);
                    // Reads the value back from the slider, so the matrix follows whatever the
                    // slider holds rather than the raw animated value.
                    applyDegrees(degreesSlider.getDegrees());
                    // Once the animation reaches its target, the text is hidden and the overlay
                    // dims, matching setControlsEnabled(false).
                    degreesText.setVisibility(v == targetDegrees ? View.INVISIBLE : View.VISIBLE);
                    overlayLayout.setAlpha(v == targetDegrees ? 0.2f : 1.0f);
                }
            });
            rotateAnimator.start();
        }
        setControlsEnabled(false);
    }

    public void onClickMirror(View view) {
        // Ignored while auto adjust animates.
        if (rotateAnimator.isRunning()) return;
        mirrored = !mirrored;
        imageContainer.setScaleX(mirrored ? -1.0f : 1.0f);
        imageContainer.startAnimation(ViewAnimations.blink(500));
        showForwardButton();
    }

    /**
     * Binds the views and wires every button; each click is logged and recorded in StateLog before
     * it acts.
     */
    protected void bindViews() {
        mainImage         = findViewById(R.id.imageViewMain);
        titleText         = findViewById(R.id.textViewTitlePicture);
        forwardButton     = findViewById(R.id.buttonForward);
        helpButton        = findViewById(R.id.helpButton);
        imageContainer    = findViewById(R.id.main_image_layout);
        rotatingLayout    = findViewById(R.id.main_image_rotationlayout);
        degreesSlider     = findViewById(R.id.rotationSlider);
        degreesText       = findViewById(R.id.tvRotation);
        autoAdjustButton  = findViewById(R.id.btnAutoAdjust);
        rotateButton      = findViewById(R.id.btnRotateFace);
        mirrorButton      = findViewById(R.id.btnMirrorFace);
        loadingBar        = findViewById(R.id.loading_progress);
        overlayLayout     = findViewById(R.id.overlaplayout);
        resetButton       = findViewById(R.id.btn_reset);
        tutorialLayer     = findViewById(R.id.tutoriallayout);
        tutorialHand      = findViewById(R.id.tutorialimg);
        tutorialButton    = findViewById(R.id.tutorialButton);
        tutorialText      = findViewById(R.id.tvTutorialText);

        Button tutorialCloseButton = findViewById(R.id.tutorialCloseButton);

        tutorialCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " tutCloseButton  click ");
                closeTutorial(v);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " helpButton  click ");
                StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenHelpButton);
                showTutorial();

            }
        });

        autoAdjustButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " autoAdjustButton  click ");
                StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenAutoButton);
                autoAdjust(v);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " resetButton  click ");
                StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenResetButton);
                resetIfChanged(v);
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " rotateButton  click ");
                StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenRotateButton);
                rotateBy90(true);
                // A mirrored image turns the other way in the result. One press while mirrored
                // gives -90, which buildResultParams folds to 270.
                if (mirrored) {
                    rotationOffset -= 90;
                } else {
                    rotationOffset += 90;
                }
            }
        });

        mirrorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashReporter.log(RotateImageActivity.this.getLocalClassName() + " mirrotButton  click ");
                StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenMirrorButton);
                onClickMirror(v);
            }
        });
    }

    /**
     * Back first closes the tutorial. Otherwise the first press after edits undoes them, and a
     * press with no edits leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (tutorialShowing) {
            closeTutorial(getCurrentFocus());
            return;
        }
        // Runs before the edit check so a bitmap released by a pause is decoded again.
        loadResizedImage(false);
        if (hasRotated) {
            resetState();
            setControlsEnabled(false);
            updateDegreesText();
            ViewAnimations.fadeOutView(resetButton, 300, 0);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rotate_image);
        loadContent();
        // bindViews must run before anything below touches the bound fields.
        bindViews();

        View overlay = findViewById(R.id.overlaplayout);
        ((BitmapDrawable) overlay.getBackground()).setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        ((BitmapDrawable) overlay.getBackground()).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        imageUri = getIntent().getData();
        boolean faceFound = false;
        if (getIntent().hasExtra("face_detectorValues")) {
            detectorValues = (FaceInfo) getIntent().getSerializableExtra("face_detectorValues");
            faceFound = detectorValues.faceFound;
        }
        // The auto-adjust button is usable only with a quarter-turn extra or a detected face.
        canAutoAdjust = getIntent().hasExtra("adjust_angle") || faceFound;
        new AsyncTask<Void, Void, Boolean>() {
            @Override protected Boolean doInBackground(Void... voids) {
                // Deletes the old source file before prepareImage reads the image again.
                AppState.Files.sourceFile.delete();
                return prepareImage();
            }
            @Override protected void onPreExecute() {
                // onPreExecute runs on the UI thread before doInBackground, so the views are reset
                // and the layout listener is installed before the copy starts.
                resetState();
                setupSlider();
            }
            @Override protected void onPostExecute(Boolean success) {
                if (success) {
                    forwardButton.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.INVISIBLE);
                    // The forward listener is attached only after a successful copy, so forward
                    // cannot act before the straightened file exists.
                    forwardButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            CrashReporter.log(getLocalClassName() + " btnForward  click ");
                            StateLog.recordState(RotateImageActivity.this, StateLog.States.straightenNextButton);
                            onForward();
                            saveAndContinue();
                        }
                    });
                } else {
                    try {
                        new AlertDialog.Builder(RotateImageActivity.this).setMessage(R.string.error_insufficient_space)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface d, int w) {
                                        CrashReporter.log(getLocalClassName() + " error_insufficient_space positive button  click ");
                                        finish();
                                    }
                                }).create().show();
                    } catch (Exception ignored) {}
                }
            }
        }.execute();

        autoAdjustButton.setEnabled(canAutoAdjust);
        autoAdjustButton.setAlpha(canAutoAdjust ? 1.0f : 0.4f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 157 is the one used by openNextActivity. An "app-finish" action from the
        // next screen is passed up the chain and this screen finishes too.
        if (requestCode == 157 && resultCode == RESULT_OK && "app-finish".equals(data.getAction())) {
            setResult(RESULT_OK, new Intent("app-finish"));
            finish();
        }
    }

    @Override
    protected void onPause() {
        // onAfterResume uses this flag to rebuild the edits that releaseBitmap is about to drop.
        resumeRestore = true;
        // Ends auto adjust so angleDegrees settles before the bitmap goes away.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
        releaseBitmap();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WizardProgressBar.reset();
        // Both working files are removed when the screen goes away.
        AppState.Files.sourceFile.delete();
        AppState.Files.straightenedFile.delete();
        super.onDestroy();
    }

    /**
     * Ends a running auto adjust first, then restores only when something has been edited.
     */
    public void resetIfChanged(View view) {
        if (rotateAnimator.isRunning()) rotateAnimator.end();
        if (hasRotated) restoreState();
    }
}
