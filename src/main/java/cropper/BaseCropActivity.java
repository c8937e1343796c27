/*
 * Runs a photo crop screen. It copies the straightened image file over the cropped file, shows it
 * in a CropImageView and has the user pick an output size, either through the SnipPhotoSize picker
 * (request 153), a preset button or a ratio button. It then hands the view to CropAnimator, which
 * places and animates the crop highlight. Size choices are written into the static DefaultValues
 * fields, which CropAnimator and the save path both read, so a size must be stored before
 * runCropAnimation runs. Saving draws the highlighted region into resultBitmap, may mask it to an
 * oval and rescale it, writes it over the cropped file in SaveImageTask, then opens the subclass's
 * result screen with request 157.
 */
package cropper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import activities.BaseActivity;

import app.AppState;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import config.Defaults;

import core.Anims;
import core.Drawables;
import core.Ids;
import core.Layouts;
import core.Media;
import core.RemoteConfig;
import core.StringArrays;
import core.Strings;

import crop.CropImageView;
import crop.BackgroundRunner;

import detection.FaceInfo;

import io.calrivel.global.views.WizardProgressBar;
import io.calrivel.sizechooser.SizeUtils;
import io.calrivel.sizechooser.SnipPhotoSize;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import logging.StateLog;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import p3.DefaultValues;
import p3.UnitOption;

import util.AppUtils;
import util.DeviceInfo;
import util.FaceDetectionHelper;
import util.ViewAnimations;

/**
 * Subclasses choose face mode, the animation length and the result screen. The crop view reports
 * two-finger gestures and zoom state through TwoFingersDetector, and the selected highlight
 * through CropListener.
 */
public abstract class BaseCropActivity extends BaseActivity implements CropImageView.TwoFingersDetector, crop.CropListener {

    // --- Views (package-accessible for inner classes) ---
    Button saveButton;
    Button helpButton;
    Button tutorialButton;
    Button closeTutorialButton;

    ImageView tutorialImage;
    ImageView tutorialPreview;

    TextView infoText;
    TextView tutorialText;

    RelativeLayout progressLayout;
    RelativeLayout tutorialLayout;

    LinearLayout buttonLayout;

    CropImageView cropView;
    crop.CropHighlight cropOverlay;

    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;

    // --- Bitmaps & face detection (package-accessible for inner classes / subclasses) ---
    Bitmap sourceBitmap;
    /**
     * Output of onSaveClicked. SaveImageTask saves a copy of it, and recycleBitmaps frees it
     * before the result screen opens.
     */
    private Bitmap resultBitmap;
    /**
     * First face found by detectFace. Once it is set, detectFace does nothing, so the first result
     * is kept for the rest of the activity's life.
     */
    Face face;
    /**
     * Supplied by the caller through the intent extra. When it is null or has autoDetect set, the
     * loader and CropAnimator run face detection; otherwise CropAnimator estimates a face box from
     * it.
     */
    FaceInfo faceInfo;

    // --- State flags ---
    private boolean cropReady = false;
    /**
     * Written by onCropStateChanged and returned to the crop view through isZooming.
     */
    private boolean zooming;
    /**
     * Set by openSizePicker. The next onAfterResume, which follows the picker closing, consumes it
     * and neither reloads the image nor changes the hint; onPause also reads it so the hint is
     * left alone while the picker opens.
     */
    private boolean skipResume;
    /**
     * True from the start of a save until the result screen opens or the save fails. While true,
     * onSaveClicked refuses repeats, isLocked locks the crop view, and onAfterResume does not
     * reload the image.
     */
    private boolean saving;
    /**
     * Stops the load result from opening a second size picker while one is already open; cleared
     * when request 153 returns.
     */
    private boolean pickingSize = false;

    // --- Misc ---
    final Handler uiHandler = new Handler();
    /**
     * Registered with CropManager in onAfterResume and unregistered in onPause, so it is held only
     * while the screen is in the foreground.
     */
    private final crop.CropManager.Tracker cropTracker = new crop.CropManager.Tracker();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared with CropAnimator, one animator per coordinate of the crop rectangle. isAnimating
     * checks all four, so a save cannot start mid-animation.
     */
    final ValueAnimator animX = ValueAnimator.ofFloat(0f, 0f);
    final ValueAnimator animY = ValueAnimator.ofFloat(0f, 0f);
    final ValueAnimator animW = ValueAnimator.ofFloat(0f, 0f);
    final ValueAnimator animH = ValueAnimator.ofFloat(0f, 0f);

    // --- Abstract methods ---
    protected abstract Class getResultActivityClass();

    protected abstract boolean isFaceMode();

    protected abstract int getAnimationDuration();

    /**
     * A single animator object is reused for every run, so its imageMatrix field carries over
     * between runs until run captures it again.
     */
    private Runnable cropAnimation = new CropAnimator(this);

    // --- Per ratio button: whether its next press applies the portrait form ---
    private static abstract class SizeFlags {
        static boolean ratio2x3Portrait;
        static boolean ratio16x9Portrait;
        static boolean ratio3x4Portrait;
    }

    /**
     * True while the tutorial overlay is up, so a back press closes the overlay instead of leaving
     * the screen.
     */
    private boolean tutorialShown = false;
    private boolean backDialogShown = false;
    /**
     * Set once runCropAnimation has placed a crop and cleared when the crop is reset. It decides
     * whether help shows the video dialog or the two-page tutorial, and whether closing the
     * tutorial opens the size picker.
     */
    private boolean cropDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(Layouts.activityCrop);
        CrashReporter.log(getLocalClassName() + " created  ");
        // initViews must run before setupCropView, because setupCropView writes to infoText and
        // buttonLayout, which initViews assigns.
        loadContent();
        initViews();
        setupCropView();
        // FaceInfo
        if (getIntent().hasExtra("face_detectorValues")) {
            this.faceInfo = (FaceInfo) getIntent().getSerializableExtra("face_detectorValues");
        }
        // The save button stays hidden until the image load finishes and onLoadResult shows it
        // again.
        saveButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAfterResume() {
        crop.CropManager.getInstance().register(cropTracker);
        ((WizardProgressBar) findViewById(Ids.wizardProgress)).setStep(2, 4);
        // The flag is consumed here, so only the resume right after the size picker is skipped and
        // later resumes reload normally.
        if (skipResume) {
            skipResume = false;
        } else {
            if (isFaceMode()) {
                showCropHint();
            }
            // No reload while saving, so the bitmaps being written are not replaced underneath the
            // save.
            if (!saving) {
                loadImageAsync();
            }
        }
    }

    private void loadImageAsync() {
        AsyncTask<Void, Boolean, Boolean> loadImage = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... nothing) {
                // Runs off the main thread. The file is copied first, then refreshCropView decodes
                // the bitmap. Face detection starts on its own thread, so the load result does not
                // wait for it.
                boolean success = copyImageFile();
                if (success) {
                    refreshCropView();
                    new Thread() {
                        @Override
                        public void run() {// FaceDetection && FaceInfo load
                            // Detection is skipped when the caller supplied face values with
                            // autoDetect off; CropAnimator then works from the estimated face box
                            // instead.
                            if (faceInfo == null || faceInfo.autoDetect) {
                                detectFace();
                            }
                        }
                    }.start();
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onLoadResult(result);
            }

            protected void onLoadResult(Boolean result) {
                saveButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                // A successful load animates at once only outside face mode and only when a size
                // name is already stored. Otherwise it opens the size picker, unless the tutorial
                // is still pending (closeTutorial opens the picker then) or a picker is already
                // open.
                if (result) {
                    if (!isFaceMode() && DefaultValues.sizeName != null) {// The info has been loaded => Show it
                        showSizeInfo();
                        runCropAnimation();
                    } else {
                        if (!isTutorialPending()) {
                            if (!pickingSize)
                                openSizePicker(false);
                        }
                    }
                } else {
                    // Building or showing the dialog can throw once the activity is gone. The
                    // exception is re-sent with the device name appended and the same stack trace,
                    // instead of crashing.
                    try {
                        new AlertDialog.Builder(BaseCropActivity.this).setMessage(Strings.errorLoadImage).setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
                    } catch (Exception e) {
                        Exception toSend;
                        CrashReporter.logException(e, getLocalClassName() + " postExecute exception");
                        toSend = new Exception("" + e.getMessage() + "\n" + DeviceInfo.getDeviceName());
                        toSend.setStackTrace(e.getStackTrace());
                        CrashReporter.report(toSend);
                    }
                }
            }
        };
        loadImage.execute();
    }

    private void initViews() {
        saveButton = findViewById(Ids.btnSave);
        helpButton = findViewById(Ids.btnHelp);
        infoText = findViewById(Ids.txtInfo);
        progressLayout = findViewById(Ids.layoutProgress);
        buttonLayout = findViewById(Ids.layoutButtons);
        tutorialLayout = findViewById(Ids.layoutTutorial);
        tutorialImage = findViewById(Ids.imgTutorial);
        tutorialButton = findViewById(Ids.btnTutorial);
        tutorialText = findViewById(Ids.txtTutorial);
        tutorialPreview = findViewById(Ids.imgTutorialPreview);
        closeTutorialButton = findViewById(Ids.btnTutorialClose);

        // Change button look
        saveButton.setText(Strings.save);

        closeTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.log(getLocalClassName() + " tutCloseBtn   click");
                closeTutorial(view);
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateLog.recordState(BaseCropActivity.this, StateLog.States.cropHelpButton);
                showTutorial(view);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateLog.recordState(BaseCropActivity.this, StateLog.States.cropNextButton);
                onSaveClicked(view);
            }
        });
        // The preset and picker buttons share one handler that dispatches on view id. The ratio
        // buttons below go through a confirmation dialog first.
        for (int btn : new int[]{Ids.btnSizeOther, Ids.btnSizeChoose, Ids.btnSize600x600, Ids.btnSize35x45, Ids.btnSize35x45Large}) {
            findViewById(btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickStandardSizes(view);
                }
            });
        }
        for (int btn : new int[]{Ids.btnRatio1x1, Ids.btnRatio2x3, Ids.btnRatio3x4, Ids.btnRatio16x9, Ids.btnRatioFree}) {
            findViewById(btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNonStandardSizes(view);
                }
            });
        }
    }

    /**
     * Overwrites croppedFile with the straightened image, so every load and every reset starts
     * from the uncropped picture. Any failure is logged and returns false.
     */
    private boolean copyImageFile() {
        try {
            AppUtils.copyStream(new FileInputStream(AppState.Files.straightenedFile), new FileOutputStream(AppState.Files.croppedFile));
            return true;
        } catch (Exception e) {
            CrashReporter.logException(e, getLocalClassName() + " createCopy exception");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized because both the loader thread and CropAnimator.run call it. If the first
     * caller found a face, the second sees face set and returns at once. Detection needs a
     * non-recycled sourceBitmap and an operational detector, keeps only the first face in the
     * result, and leaves face null on any error.
     */
    final synchronized void detectFace() {
        if (face == null && !FaceDetectionHelper.isUnavailable(this)) {
            try {
                FaceDetector detector = new FaceDetector.Builder(this).setLandmarkType(FaceDetector.ALL_LANDMARKS).setMode(FaceDetector.FAST_MODE).setTrackingEnabled(false).build();
                boolean operational = false;
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    operational = detector.isOperational();
                }
                if (operational) {
                    Frame frame = new Frame.Builder().setBitmap(sourceBitmap).build();
                    SparseArray<Face> sparseArray = new FaceDetectionHelper(BaseCropActivity.this, detector, getIntent()).detect(frame, 10000, null);
                    if (sparseArray != null && sparseArray.size() > 0) {
                        face = sparseArray.valueAt(0);
                    }
                }
                // The detector is released after every attempt, including when it was not
                // operational.
                detector.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * usePhotoSize and the remote-config photo sizes go to the picker as extras. The picker's
     * answer arrives as request 153 in onActivityResult, and skipResume keeps that return from
     * reloading the image.
     */
    private void openSizePicker(boolean usePhotoSize) {
        pickingSize = true;
        StateLog.recordState(this, StateLog.States.cropCustomsizeButton);
        tutorialShown = false;
        skipResume = true;
        Intent intent = new Intent(this, SnipPhotoSize.class);
        intent.putExtra("aklsjdf", usePhotoSize);
        intent.putExtra("photo_sizes", RemoteConfig.photoSizes());
        startActivityForResult(intent, 153);

    }

    /**
     * Shows a head-guide preview for the stored size and colour. runCropAnimation runs when the
     * dialog is dismissed in any way, so the crop appears only after the size has been shown.
     */
    private void showSizeConfirm() {
        int p = (int) AppUtils.dpToPx(16f);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(p, p, p, p);

        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(Layouts.dialogSizePreview, null);
        ImageView imageView = dialoglayout.findViewById(Ids.imgSizePreview);
        imageView.setImageBitmap(ImageProcessors.drawHeadGuide(BaseCropActivity.this, false, null, true, DefaultValues.backgroundColor, Color.BLACK));
        new AlertDialog.Builder(BaseCropActivity.this).setView(dialoglayout).setTitle(String.format(Locale.getDefault(), getString(Strings.sizeDialogTitle), DefaultValues.sizeName)).setPositiveButton(Strings.cropInfo, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        runCropAnimation();
                    }
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Request 153 is the size picker and 157 is the result screen opened by
        // openResultActivity.
        switch (requestCode) {
            case 153:
                pickingSize = false;
                // A cancelled picker leaves the current crop untouched and no animation runs.
                if (resultCode == Activity.RESULT_OK) {
                    showSizeInfo();
                    try {
                        showSizeConfirm();
                    } catch (Exception e) {
                        CrashReporter.logException(e, getLocalClassName() + " RC_PICK_SIZE exception");
                        e.printStackTrace();
                        runCropAnimation();
                    }
                }
                break;
            case 157:
                // The result screen can close the whole flow by returning the "app-finish" action;
                // it is passed on unchanged to this screen's caller.
                if (resultCode == Activity.RESULT_OK && "app-finish".equals(data.getAction())) {
                    setResult(Activity.RESULT_OK, new Intent("app-finish"));
                    finish();
                }
                // When no photo was saved, the file and bitmaps are rebuilt from the straightened
                // image. openResultActivity recycled the bitmaps, and the cropped file still holds
                // the last crop.
                if (!AppState.photoSaved) {
                    resetCrop();
                    cropDone = false;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes the topmost layer first: the menu, then the tutorial, then a
        // placed crop. Only when none of these is active does it delete the cropped file, free the
        // bitmaps and leave.
        if (backDialogShown) {
            backDialogShown = false;
            hideMenu();
        } else if (tutorialShown) {
            tutorialShown = false;
            closeTutorial(getCurrentFocus());
        } else if (cropReady) {
            resetCrop();
            showCropHint();
            cropDone = false;
        } else {
            AppState.Files.croppedFile.delete();
            recycleBitmaps();
            finish();
        }
    }

    /**
     * Ratio buttons pass their own view and get a choice between the standard size picker and
     * applying the ratio. A null view only shows the explanation with a single button.
     */
    public void onClickNonStandardSizes(final View v) {
        if (v != null) {
            new AlertDialog.Builder(this).setTitle(Strings.customRatioTitle).setMessage(Strings.customRatioMessage).setPositiveButton(Strings.standardSizes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CrashReporter.log(getLocalClassName() + " sizeChooser standard choosed   click");
                    openSizePicker(false);
                }
            }).setNegativeButton(Strings.useRatio, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Button to apply eventual changes
                    applySizeChoice(v);
                }
            }).create().show();
        } else {
            new AlertDialog.Builder(this).setTitle(Strings.customRatioTitle).setMessage(Strings.customRatioMessage).setPositiveButton(Strings.tutorialNext, null).create().show();
        }
    }

    public void onClickStandardSizes(View view) {
        hideMenu();
        // The unit factor and unit name arrays are handed to each preset so UnitOption can build
        // its labels.
        String[] unitFactors = getResources().getStringArray(StringArrays.unitFactors);
        String[] unitNames = getResources().getStringArray(StringArrays.unitNames);
        int id = view.getId();
        if (id == Ids.btnSizeOther) {
            openSizePicker(true);
        } else if (id == Ids.btnSizeChoose) {
            openSizePicker(false);
        } else if (id == Ids.btnSize600x600) {
            // Each preset sets its head ratio and background colour after creation, stores
            // everything in DefaultValues, then animates. The two 35x45 presets differ only in
            // name and head ratio.
            UnitOption selectedSize = UnitOption.create(600, 600, 67, getString(Strings.size600x600), unitFactors, unitNames, 0);
            selectedSize.headRatio = 0.62f;
            selectedSize.color = Color.parseColor("#f0f0f0");
            storeSizePreset(selectedSize);
            runCropAnimation();
        } else if (id == Ids.btnSize35x45) {
            UnitOption selectedSize = UnitOption.create(35, 45, 67, getString(Strings.size35x45), unitFactors, unitNames, 1);
            selectedSize.headRatio = 0.66f;
            selectedSize.color = Color.parseColor("#f0f0f0");
            storeSizePreset(selectedSize);
            runCropAnimation();
        } else if (id == Ids.btnSize35x45Large) {
            UnitOption selectedSize = UnitOption.create(35, 45, 67, getString(Strings.size35x45Large), unitFactors, unitNames, 1);
            selectedSize.headRatio = 0.75f;
            selectedSize.color = Color.parseColor("#f0f0f0");
            storeSizePreset(selectedSize);
            runCropAnimation();
        }
    }

    /**
     * Sets only the border width and height, which CropAnimator uses as the aspect; 0 by 0 means a
     * free ratio. The two-way buttons alternate: with ratio2x3Portrait false, a press applies 3:2,
     * labels the button 3:2 and flips the flag, so the next press applies 2:3.
     */
    private void applySizeChoice(View v) {
        int id = v.getId();
        if (id == Ids.btnRatioFree) {
            DefaultValues.borderWidth = 0;
            DefaultValues.borderHeight = 0;
        } else if (id == Ids.btnRatio1x1) {
            DefaultValues.borderWidth = 1;
            DefaultValues.borderHeight = 1;
        } else if (id == Ids.btnRatio2x3) {
            DefaultValues.borderWidth = SizeFlags.ratio2x3Portrait ? 2 : 3;
            DefaultValues.borderHeight = SizeFlags.ratio2x3Portrait ? 3 : 2;
            ((Button) v).setText(SizeFlags.ratio2x3Portrait ? Strings.ratio2x3 : Strings.ratio3x2);
            SizeFlags.ratio2x3Portrait = !SizeFlags.ratio2x3Portrait;
        } else if (id == Ids.btnRatio3x4) {
            DefaultValues.borderWidth = SizeFlags.ratio3x4Portrait ? 3 : 4;
            DefaultValues.borderHeight = SizeFlags.ratio3x4Portrait ? 4 : 3;
            ((Button) v).setText(SizeFlags.ratio3x4Portrait ? Strings.ratio3x4 : Strings.ratio4x3);
            SizeFlags.ratio3x4Portrait = !SizeFlags.ratio3x4Portrait;
        } else if (id == Ids.btnRatio16x9) {
            DefaultValues.borderWidth = SizeFlags.ratio16x9Portrait ? 9 : 16;
            DefaultValues.borderHeight = SizeFlags.ratio16x9Portrait ? 16 : 9;
            ((Button) v).setText(SizeFlags.ratio16x9Portrait ? Strings.ratio9x16 : Strings.ratio16x9);
            SizeFlags.ratio16x9Portrait = !SizeFlags.ratio16x9Portrait;
        }
        // Recalculate pixel size
        DefaultValues.frameWidth = 0;
        DefaultValues.frameHeight = 0;
        runCropAnimation();
    }

    /**
     * Clears saving and frees both bitmaps before the result screen opens. When that screen
     * returns with no photo saved, request 157 restores them through resetCrop.
     */
    private void openResultActivity() {
        saving = false;
        recycleBitmaps();
        startActivityForResult(new Intent(this, getResultActivityClass()), 157);
    }

    private void markTutorialSeen() {
        StateLog.recordState(this, StateLog.States.cropNextButton);
    }


    /**
     * Decodes on the calling thread, which may be the loader's background thread, and posts the
     * view update to the UI thread. Old highlights are removed so the next animation starts from
     * an empty view.
     */
    private void refreshCropView() {
        loadSourceBitmap();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cropView.highlights.clear();
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    cropView.setBitmap(sourceBitmap, true);
                }
            }
        });
    }

    /**
     * The view's bitmap is cleared before recycling, so the view never draws a recycled bitmap.
     */
    private void recycleBitmaps() {
        if (cropView != null) {
            cropView.setImageBitmap(null);
        }
        ImageProcessors.recycleBitmap(sourceBitmap);
        ImageProcessors.recycleBitmap(resultBitmap);
    }

    private void showCropHint() {
        TextView sizeButton = findViewById(Ids.btnSizeChoose);
        AppUtils.setDrawablesWithBounds(sizeButton, 0, 0, Drawables.icCropHint, 0);
        sizeButton.setText(Strings.cropHint);
    }

    /**
     * In face mode, the border ratio and the frame size both come from Defaults.imageSize, so the
     * output has exactly that pixel size. Other modes wait for a size choice to fill these in.
     */
    private void setupCropView() {
        int[] imageSize = Defaults.imageSize;
        DefaultValues.imageWidth = imageSize[0];
        DefaultValues.imageHeight = imageSize[1];
        DefaultValues.hasSettings = true;
        if (isFaceMode()) {
            DefaultValues.borderWidth = imageSize[0];
            DefaultValues.borderHeight = imageSize[1];
            DefaultValues.frameWidth = imageSize[0];
            DefaultValues.frameHeight = imageSize[1];
        }
        cropView = findViewById(Ids.cropImageView);
        cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        cropView.setTwoFingersDetector(this);
        infoText.setText(Strings.cropInfo);
        buttonLayout.startAnimation(ViewAnimations.blink(2000));
    }

    private boolean isAnimating() {
        return animY.isRunning() || animH.isRunning() || animX.isRunning() || animW.isRunning();
    }

    /**
     * The tutorial counts as pending until the save step is marked. The help and save buttons and
     * markTutorialSeen all mark it.
     */
    private boolean isTutorialPending() {
        return !StateLog.isStateSet(this, StateLog.States.cropNextButton);
    }

    /**
     * A decode failure is reported and answered with a dialog that finishes the activity. The
     * dialog is posted to the UI thread because this can run from the loader thread; sourceBitmap
     * keeps its old value.
     */
    private void loadSourceBitmap() {
        try {
            sourceBitmap = ImageProcessors.decodeFile(AppState.Files.croppedFile, true, BitmapConfigs.ARGB_8888_CONFIG);
        } catch (Exception e) {
            CrashReporter.logException(e, getLocalClassName() + " loadImageOrFail exception");
            CrashReporter.log("ERROR NPE PATH CROPPED");
            CrashReporter.report(e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(BaseCropActivity.this).setMessage(Strings.errorImagePath).setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).create().show();
                }
            });
        }
    }

    /**
     * Restores the uncropped image: the file copy undoes the saved crop and refreshCropView
     * reloads the bitmap. Clearing cropReady makes the next back press leave the screen instead of
     * resetting again.
     */
    private void resetCrop() {
        cropReady = false;
        saveButton.clearAnimation();
        copyImageFile();
        refreshCropView();
    }

    /**
     * Copies a preset into DefaultValues. The frame size is the output pixel size: a unit
     * containing "px" is scaled with 300, any other unit with the device DPI from SizeUtils. The
     * border always uses the DPI values, and CropAnimator uses only their ratio.
     */
    private void storeSizePreset(UnitOption selectedSize) {
        DefaultValues.sizeName = selectedSize.name;
        DefaultValues.sizeLabel = selectedSize.widthLabel;
        int dpi = SizeUtils.getDpi(this);
        DefaultValues.frameWidth = selectedSize.unit.contains("px") ? selectedSize.scaledWidth(300) : selectedSize.scaledWidth(dpi);
        DefaultValues.frameHeight = selectedSize.unit.contains("px") ? selectedSize.scaledHeight(300) : selectedSize.scaledHeight(dpi);
        DefaultValues.borderWidth = selectedSize.scaledWidth(dpi);
        DefaultValues.borderHeight = selectedSize.scaledHeight(dpi);
        DefaultValues.headRatio = selectedSize.headRatio;
        DefaultValues.eyeLine = selectedSize.eyeLine;
        DefaultValues.chinLine = selectedSize.chinLine;
        DefaultValues.backgroundColor = selectedSize.color;
        DefaultValues.unit = selectedSize.unit;
        DefaultValues.sizeSubLabel = selectedSize.heightLabel;
        DefaultValues.country = selectedSize.country;
        // isProcessing turns on the oval mask in onSaveClicked and is passed to every overlay in
        // CropAnimator.
        DefaultValues.isProcessing = selectedSize.certified;
    }

    /**
     * Puts the chosen size name on the same button that showCropHint uses for its hint, replacing
     * the hint icon.
     */
    private void showSizeInfo() {
        TextView sizeInfoText = findViewById(Ids.btnSizeChoose);
        AppUtils.setDrawablesWithBounds(sizeInfoText, Drawables.icSizeInfo, 0, 0, 0);
        sizeInfoText.setText(DefaultValues.sizeName);
        CrashReporter.log("Country info: " + DefaultValues.sizeName + " - " + DefaultValues.country);
    }

    /**
     * Does nothing once the activity is finishing. cropReady and cropDone are set straight away,
     * before the background work has placed anything.
     */
    private void runCropAnimation() {
        if (isFinishing()) {
            return;
        }
        this.cropReady = true;
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The latch holds the background thread until the UI step has re-centred the
                // image, so CropAnimator captures the matrix of the centred view. An interrupt is
                // rethrown unchecked and no animation runs.
                final CountDownLatch latch = new CountDownLatch(1);
                final Bitmap previousBitmap = sourceBitmap;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {// Reload the bitmap if something happened
                        if (previousBitmap != sourceBitmap && previousBitmap != null) {
                            refreshCropView();
                            ImageProcessors.recycleBitmap(sourceBitmap);
                            sourceBitmap = previousBitmap;
                        }
                        // It may have lost its scale
                        if (cropView.getScale() == 1f) {
                            cropView.centerImage(true, true);
                        }
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    CrashReporter.logException(e, getLocalClassName() + " latch exception");
                    throw new RuntimeException(e);
                }
                // Runs on the BackgroundRunner thread; CropAnimator.run reads the image matrix
                // here and posts the rest to uiHandler.
                cropAnimation.run();
            }
        });
        cropDone = true;
    }

    @Override
    public void onCropStateChanged(boolean zooming) {
        this.zooming = zooming;
    }

    @Override
    public boolean isZooming() {
        return zooming;
    }

    @Override
    public boolean isLocked() {
        return saving;
    }

    /**
     * Hides the overlay after 500 ms, matching the fade-out started below, so the fade completes
     * before the layout disappears. If no crop exists yet, closing opens the size picker;
     * otherwise it marks the tutorial seen.
     */
    public void closeTutorial(View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tutorialShown = false;
                tutorialLayout.setVisibility(View.GONE);
                tutorialImage.setAnimation(null);
                tutorialPreview.setImageBitmap(null);
                if (!cropDone) {
                    openSizePicker(false);
                } else {
                    markTutorialSeen();
                }
            }
        }, 500);
        tutorialLayout.startAnimation(ViewAnimations.fadeOut(500));
    }

    public void onSaveClicked(View v) {
        // Refuses while a save runs, while the crop is still animating, or before any image has
        // been decoded.
        if (saving || isAnimating() || sourceBitmap == null) {
            AppUtils.showShortSnackbarRes(this, Strings.pleaseWait);
            return;
        }
        saving = true;
        // With a placed crop and a selected overlay, the highlighted region is saved; otherwise
        // the cropped file is re-saved as it is.
        if (cropReady && cropOverlay != null) {
            // The rect serves as the source rectangle on sourceBitmap, so it is in bitmap pixels,
            // and the result starts at exactly its size.
            Rect rect = cropOverlay.getCropRect();
            final int width = rect.width();
            final int height = rect.height();
            if (height <= 0 || width <= 0) {
                saving = false;
                AppUtils.showShortSnackbarRes(this, Strings.saveFailed);
                return;
            }
            resultBitmap = Bitmap.createBitmap(width, height, BitmapConfigs.ARGB_8888_CONFIG);
            if (resultBitmap == null) {
                saving = false;
                return;
            }
            // Create canvas
            Canvas canvas = new Canvas(resultBitmap);
            Rect dstRect = new Rect(0, 0, width, height);
            // Draw rect
            if (sourceBitmap.isRecycled()) {
                loadSourceBitmap();
                // Let the retry pass the saving check
                saving = false;
                ImageProcessors.recycleBitmap(resultBitmap);
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    onSaveClicked(v);
                }
                return;
            }
            canvas.drawBitmap(sourceBitmap, rect, dstRect, null);

            // Clipping to everything outside the inscribed oval and clearing it makes all pixels
            // outside the oval transparent.
            if (DefaultValues.isProcessing) {
                Canvas c = new Canvas(resultBitmap);
                Path p = new Path();
                p.addOval(new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom), Path.Direction.CW);
                c.clipPath(p, Region.Op.DIFFERENCE);
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            // With no frame size, which a ratio button leaves, the crop is saved at its own size.
            if (DefaultValues.frameWidth == 0 || DefaultValues.frameHeight == 0) {
                new SaveImageTask().execute(resultBitmap);
                return;
            }
            // Stretches the whole crop to the frame size, so the aspect changes when the crop and
            // frame ratios differ.
            if (DefaultValues.hasSettings) {
                // Scale down the sample image to save in requested size on bitmap
                Bitmap bitmap = Bitmap.createScaledBitmap(resultBitmap, DefaultValues.frameWidth, DefaultValues.frameHeight, true);
                // createScaledBitmap returns the same bitmap when the size already matches, so the
                // old one is recycled only when a new bitmap was made.
                if (bitmap != resultBitmap) {
                    ImageProcessors.recycleBitmap(resultBitmap);
                    resultBitmap = bitmap;
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inPreferredConfig = BitmapConfigs.ARGB_8888_CONFIG;
                Bitmap output = Bitmap.createBitmap(DefaultValues.frameWidth, DefaultValues.frameHeight, BitmapConfigs.ARGB_8888_CONFIG);
                Canvas canvas1 = new Canvas(output);
                rect = cropOverlay.getCropRect();
                dstRect = new Rect(0, 0, DefaultValues.frameWidth, DefaultValues.frameHeight);
                // Fills the frame at 1:1 scale from the centre of the crop, with dx and dy
                // splitting the size difference across both sides. A crop 800 wide into a 600
                // frame gives dx 100, trimming 100 source pixels on each side; a crop 400 wide
                // gives dx -100, leaving a 100-pixel empty margin on each side of the output.
                final int dx = (rect.width() - dstRect.width()) / 2;
                final int dy = (rect.height() - dstRect.height()) / 2;
                rect.inset(Math.max(0, dx), Math.max(0, dy));
                dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
                final Paint paint = new Paint();
                paint.setDither(false);
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas1.drawBitmap(sourceBitmap, rect, dstRect, paint);
                ImageProcessors.recycleBitmap(resultBitmap);
                resultBitmap = output;
            }
            new SaveImageTask().execute(resultBitmap);
        } else {
            // With no placed crop, the save task decodes the cropped file and writes it back
            // unchanged.
            new SaveImageTask().execute();
        }
    }

    /**
     * After a crop exists, help marks the tutorial seen and shows the video dialog. Before that,
     * it opens the two-page overlay, whose first page hides the image and uses margins of half the
     * save button's height.
     */
    public void showTutorial(View v) {
        if (cropDone) {
            markTutorialSeen();
            showVideoDialog(BaseCropActivity.this, Strings.cropInfo, Strings.twoFingerHint, Media.cropTutorial);
        } else {
            tutorialShown = true;
            tutorialLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(saveButton.getHeight() / 2, saveButton.getHeight() / 2, saveButton.getHeight() / 2, saveButton.getHeight() / 2);
            tutorialImage.setVisibility(View.INVISIBLE);
            tutorialImage.setLayoutParams(params);
            tutorialImage.setImageResource(Drawables.tutorialImage1);
            tutorialText.setText(Strings.tutorialText1);
            tutorialButton.setText(Strings.tutorialDone);
            AppUtils.setDrawablesWithBounds(tutorialButton, 0, 0, Drawables.icDone, 0);
            tutorialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashReporter.log(getLocalClassName() + " tutButton   click");
                    // The first page's button leads to page two, and page two's button closes the
                    // tutorial.
                    showTutorialPage();
                }
            });

        }
    }

    private void showTutorialPage() {
        tutorialImage.setVisibility(View.VISIBLE);
        tutorialImage.clearAnimation();
        tutorialImage.startAnimation(AnimationUtils.loadAnimation(this, Anims.tutorialImageIn));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, (int) AppUtils.dpToPx(16));
        tutorialImage.setLayoutParams(params);
        tutorialImage.setImageResource(Drawables.tutorialImage2);
        tutorialText.setText(Strings.tutorialText2);
        // With a crop already placed, the last page says done; otherwise it says next, because
        // closing it then opens the size picker.
        if (cropDone) {
            tutorialButton.setText(Strings.tutorialDone);
            AppUtils.setDrawablesWithBounds(tutorialButton, 0, 0, Drawables.icDone, 0);
        } else {
            tutorialButton.setText(Strings.tutorialNext);
            AppUtils.setDrawablesWithBounds(tutorialButton, Drawables.icNext, 0, 0, 0);
        }
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.log(getLocalClassName() + " tutButton   click");
                closeTutorial(view);
            }
        });
    }

    @Override
    public void onHighlightSelected(crop.CropHighlight overlay) {
        // Keeps the highlight the crop view reports as selected; onSaveClicked reads its rect.
        // CropAnimator also sets this field directly.
        cropOverlay = overlay;
    }

    @Override
    public void onTwoFingers() {
        // Only one hint dialog is shown at a time; repeated two-finger gestures are ignored while
        // it is up.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(Strings.twoFingerHint);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                CrashReporter.log(getLocalClassName() + " twoFingerAlertClick   click");
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(Strings.needHelp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CrashReporter.log(getLocalClassName() + " needHelpDialogueClick   click");
                // Passes a null view, which showTutorial never reads.
                showTutorial(null);
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
        try {
            // The icon on the negative button is decoration only, so a failure to set it is
            // ignored.
            AppUtils.setDrawablesWithBounds(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), Drawables.icHelp, 0, 0, 0);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        crop.CropManager.getInstance().unregister(cropTracker);
        saveButton.clearAnimation();
        // While leaving for the size picker, the size button keeps its label; otherwise face mode
        // puts the hint back on it.
        if (!skipResume) {
            if (isFaceMode()) {
                showCropHint();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            ImageProcessors.recycleBitmap(sourceBitmap);
        }
    }

    /**
     * Encodes the file off the UI thread. onPreExecute shows progress and hides the save button,
     * and onSaveResult reverses both.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, String, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            // Called with no bitmap: the cropped file is decoded and written back, and the result
            // is false if decoding fails.
            if (bitmaps.length == 0) {
                Bitmap noScaleBMP = ImageProcessors.decodeFile(AppState.Files.croppedFile, true, BitmapConfigs.ARGB_8888_CONFIG);
                if (noScaleBMP == null) {
                    return false;
                }
                boolean out = AppUtils.saveBitmap(noScaleBMP, AppState.Files.croppedFile);
                ImageProcessors.recycleBitmap(noScaleBMP);
                return out;
            }
            // Saves a copy of the resultBitmap field, not the argument, and recycles only the
            // copy, so resultBitmap stays valid until openResultActivity frees it.
            Bitmap toSave = resultBitmap.copy(resultBitmap.getConfig(), resultBitmap.isMutable());
            Boolean out = AppUtils.saveBitmap(toSave, AppState.Files.croppedFile);
            toSave.recycle();
            return out;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveResult(result);
        }

        @Override
        protected void onPreExecute() {
            saveButton.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            AppUtils.showShortSnackbarRes(BaseCropActivity.this, Strings.pleaseWait);
        }

        /**
         * Success moves on to the result screen, which clears saving there. Failure shows a
         * message and clears saving so the user can retry.
         */
        protected void onSaveResult(Boolean result) {
            saveButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            if (result) {
                openResultActivity();
            } else {
                AppUtils.showShortSnackbarRes(BaseCropActivity.this, Strings.saveFailed);
                saving = false;
            }
        }
    }
}
