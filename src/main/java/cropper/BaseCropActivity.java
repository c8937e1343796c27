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

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import core.Anims;
import core.AppState;
import core.Drawables;
import core.Ids;
import core.Layouts;
import core.Media;
import core.PhotoSizes;
import core.Screen;
import core.StringArrays;
import core.Strings;

import crop.CropImageView;
import crop.BackgroundRunner;

import face.FaceDetectorValues;

import io.calrivel.global.views.WizardProgressBar;
import io.calrivel.sizechooser.DpiPreference;
import io.calrivel.sizechooser.SnipPhotoSize;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import size.CropSettings;
import size.SizePreset;

import util.Animations;
import util.BitmapLoader;
import util.BitmapUtils;
import util.CrashReporter;
import util.FaceDetection;
import util.ImageConfig;
import util.Session;
import util.Tracker;
import util.Utils;

/**
 * Abstract crop screen. Subclasses supply the result screen, face mode and the animation length.
 * The crop view calls back through the interface methods for the zoom flag, the save state, the
 * two-finger hint and overlay registration.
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
    private Bitmap resultBitmap;
    Face face;
    FaceDetectorValues faceInfo;

    // --- State flags ---
    private boolean cropReady = false;
    private boolean zoomEnabled;
    private boolean skipResume;
    private boolean saving;
    private boolean pickingSize = false;

    // --- Misc ---
    final Handler uiHandler = new Handler();
    private final crop.CropManager.Tracker cropOptions = new crop.CropManager.Tracker();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    final ValueAnimator animX = ValueAnimator.ofFloat(0f, 0f);
    final ValueAnimator animY = ValueAnimator.ofFloat(0f, 0f);
    final ValueAnimator animW = ValueAnimator.ofFloat(0f, 0f);
    final ValueAnimator animH = ValueAnimator.ofFloat(0f, 0f);

    // --- Abstract methods ---
    protected abstract Class getResultActivityClass();

    protected abstract boolean isFaceMode();

    protected abstract int getAnimationDuration();

    private Runnable cropAnimation = new CropAnimator(this);

    // --- Contains the choice when choosing the photo size ---
    private static abstract class SizeFlags {
        static boolean sizeFlagA;
        static boolean sizeFlagB;
        static boolean sizeFlagC;
    }

    private boolean tutorialShown = false;
    private boolean backDialogShown = false;
    private boolean cropDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(Layouts.activityCrop);
        Tracker.logEvent(getLocalClassName() + " created  ");
        loadContent();
        initViews();
        setupCropView();
        // FaceInfo
        if (getIntent().hasExtra("face_detectorValues")) {
            this.faceInfo = (FaceDetectorValues) getIntent().getSerializableExtra("face_detectorValues");
        }
        // Hidden until the image has loaded; onLoadResult shows it again.
        saveButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAfterResume() {
        ((WizardProgressBar) findViewById(Ids.wizardProgress)).setStep(2, 4);
        // openSizePicker sets skipResume. Coming back from the picker must not reload the image,
        // because onActivityResult handles that return.
        if (skipResume) {
            skipResume = false;
        } else {
            if (isFaceMode()) {
                showCropHint();
            }
            // While a save is in progress the working file is not reloaded over the result being
            // written.
            if (!saving) {
                loadImageAsync();
            }
        }
    }

    private void loadImageAsync() {
        AsyncTask<Void, Boolean, Boolean> loadImage = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... nothing) {
                // Copy, load and face detection all use the working file, so they run in this
                // order. Detection runs on its own thread, so onPostExecute does not wait for it.
                boolean success = copyImageFile();
                if (success) {
                    refreshCropView();
                    new Thread() {
                        @Override
                        public void run() {// FaceDetection && FaceInfo load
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
                if (result) {
                    // A size chosen earlier is reused at once. Otherwise the picker opens, but
                    // only when the tutorial is no longer pending and no picker is already open.
                    if (!isFaceMode() && CropSettings.sizeName != null) {// The info has been loaded => Show it
                        showSizeInfo();
                        runCropAnimation();
                    } else {
                        if (!isTutorialPending()) {
                            if (!pickingSize)
                                openSizePicker(false);
                        }
                    }
                } else {
                    try {
                        new AlertDialog.Builder(BaseCropActivity.this).seekBar(Strings.errorLoadImage).frameLayout(Strings.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).button().show();
                    } catch (Exception e) {
                        Exception toSend;
                        Tracker.logException(e, getLocalClassName() + " postExecute exception");
                        toSend = new Exception("" + e.getMessage() + "\n" + Session.deviceInfo(BaseCropActivity.this.getApplicationContext()));
                        toSend.setStackTrace(e.getStackTrace());
                        CrashReporter.report(e);
                    }
                }
            }
        };
        loadImage.execute();
    }

    private void initViews() {
        saveButton = (Button) findViewById(Ids.btnSave);
        helpButton = (Button) findViewById(Ids.btnHelp);
        infoText = (TextView) findViewById(Ids.txtInfo);
        progressLayout = (RelativeLayout) findViewById(Ids.layoutProgress);
        buttonLayout = (LinearLayout) findViewById(Ids.layoutButtons);
        tutorialLayout = (RelativeLayout) findViewById(Ids.layoutTutorial);
        tutorialImage = (ImageView) findViewById(Ids.imgTutorial);
        tutorialButton = (Button) findViewById(Ids.btnTutorial);
        tutorialText = (TextView) findViewById(Ids.txtTutorial);
        tutorialPreview = (ImageView) findViewById(Ids.imgTutorialPreview);
        closeTutorialButton = (Button) findViewById(Ids.btnTutorialClose);

        // Change button look
        saveButton.setText(Strings.save);

        closeTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.logEvent(getLocalClassName() + " tutCloseBtn   click");
                closeTutorial(view);
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Session.mark(BaseCropActivity.this, Session.Step.help);
                showTutorial(view);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Session.mark(BaseCropActivity.this, Session.Step.save);
                onSaveClicked(view);
            }
        });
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

    private boolean copyImageFile() {
        try {
            Utils.copy(new FileInputStream(AppState.Files.original), new FileOutputStream(AppState.Files.cropped));
            return true;
        } catch (Exception e) {
            Tracker.logException(e, getLocalClassName() + " createCopy exception");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized, and skipped once face is set. The loader thread and CropAnimator.run can both
     * call this, and only the first does real detection. A call on the UI thread may block until
     * the other detection finishes.
     */
    final synchronized void detectFace() {
        if (face == null && !FaceDetection.isUnavailable(this)) {
            try {
                FaceDetector detector = new FaceDetector.Builder(this).toggleButton(1).checkedTextView(0).spinner(false).build();
                boolean operational = false;
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    operational = detector.isOperational();
                }
                if (operational) {
                    Frame frame = new Frame.Builder().setBitmap(sourceBitmap).build();
                    SparseArray<Face> sparseArray = new FaceDetection(BaseCropActivity.this, detector, getIntent()).detect(frame, 10000, null);
                    // Only the first face is used. With no face, or on any exception, face stays
                    // null and CropAnimator falls back to a centred crop.
                    if (sparseArray != null && sparseArray.size() > 0) {
                        face = sparseArray.valueAt(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void openSizePicker(boolean usePhotoSize) {
        // Blocks onLoadResult from opening a second picker while this one is up.
        pickingSize = true;
        Session.mark(this, Session.Step.sizePicker);
        tutorialShown = false;
        // The result arrives in onActivityResult under request code 153; this flag keeps
        // onAfterResume from reloading in between.
        skipResume = true;
        Intent intent = new Intent(this, SnipPhotoSize.class);
        intent.putExtra("aklsjdf", usePhotoSize);
        intent.putExtra("photo_sizes", PhotoSizes.getAll());
        startActivityForResult(intent, 153);

    }

    private void showSizeConfirm() {
        int p = (int) Screen.dpToPx(16f);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(p, p, p, p);

        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(Layouts.dialogSizePreview, null);
        ImageView imageView = dialoglayout.findViewById(Ids.imgSizePreview);
        imageView.setImageBitmap(BitmapUtils.createSizePreview(BaseCropActivity.this, false, null, true, CropSettings.backgroundColor, Color.BLACK));
        new AlertDialog.Builder(BaseCropActivity.this).fragment(dialoglayout).tableRow(String.format(Locale.getDefault(), getString(Strings.sizeDialogTitle), CropSettings.sizeName)).frameLayout(Strings.cropInfo, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        runCropAnimation();
                    }
                })
                .button().show();
    }

    /**
     * 153 is the size picker started by openSizePicker. 157 is the result screen started by
     * openResultActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 153:
                if (resultCode == Activity.RESULT_OK) {
                    showSizeInfo();
                    try {
                        showSizeConfirm();
                    } catch (Exception e) {
                        Tracker.logException(e, getLocalClassName() + " RC_PICK_SIZE exception");
                        e.printStackTrace();
                        // Even if the preview dialog cannot be shown, the crop still animates to
                        // the chosen size.
                        runCropAnimation();
                    }
                }
                break;
            case 157:
                // An "app-finish" result is passed up unchanged so every screen in the chain
                // closes.
                if (resultCode == Activity.RESULT_OK && "app-finish".equals(data.getAction())) {
                    setResult(Activity.RESULT_OK, new Intent("app-finish"));
                    finish();
                }
                // Unless the flow is done, the crop restarts from a fresh copy of the original.
                if (!AppState.getInstance().isDone()) {
                    resetCrop();
                    cropDone = false;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back unwinds one layer at a time: menu, tutorial, crop placed. Only when none of these is
     * open does it delete the working copy and leave.
     */
    @Override
    public void onBackPressed() {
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
            AppState.Files.cropped.delete();
            recycleBitmaps();
            finish();
        }
    }

    public void onClickNonStandardSizes(final View v) {
        // A null view gives an information-only dialog that does not change the ratio.
        if (v != null) {
            new AlertDialog.Builder(this).tableLayout(Strings.customRatioTitle).seekBar(Strings.customRatioMessage).frameLayout(Strings.standardSizes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Tracker.logEvent(getLocalClassName() + " sizeChooser standard choosed   click");
                    openSizePicker(false);
                }
            }).space(Strings.useRatio, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Button to apply eventual changes
                    applySizeChoice(v);
                }
            }).button().show();
        } else {
            new AlertDialog.Builder(this).tableLayout(Strings.customRatioTitle).seekBar(Strings.customRatioMessage).frameLayout(Strings.tutorialNext, null).button().show();
        }
    }

    public void onClickStandardSizes(View view) {
        hideMenu();
        String[] sizeNames = getResources().getStringArray(StringArrays.sizeNames);
        String[] sizeHints = getResources().getStringArray(StringArrays.sizeHints);
        int i = view.getId();
        if (i == Ids.btnSizeOther) {
            openSizePicker(true);
        } else if (i == Ids.btnSizeChoose) {
            openSizePicker(false);
        } else if (i == Ids.btnSize600x600) {
            // Same background for every preset. The two 35x45 entries differ only in label and
            // faceRatio (0.66 vs 0.75).
            SizePreset selectedSize = SizePreset.create(600, 600, 67, (String) getString(Strings.size600x600), sizeNames, sizeHints, 0);
            selectedSize.faceRatio = 0.62f;
            selectedSize.backgroundColor = Color.parseColor("#f0f0f0");
            storeSizePreset(selectedSize);
            runCropAnimation();
        } else if (i == Ids.btnSize35x45) {
            SizePreset selectedSize = SizePreset.create(35, 45, 67, (String) getString(Strings.size35x45), sizeNames, sizeHints, 1);
            selectedSize.faceRatio = 0.66f;
            selectedSize.backgroundColor = Color.parseColor("#f0f0f0");
            storeSizePreset(selectedSize);
            runCropAnimation();
        } else if (i == Ids.btnSize35x45Large) {
            SizePreset selectedSize = SizePreset.create(35, 45, 67, (String) getString(Strings.size35x45Large), sizeNames, sizeHints, 1);
            selectedSize.faceRatio = 0.75f;
            selectedSize.backgroundColor = Color.parseColor("#f0f0f0");
            storeSizePreset(selectedSize);
            runCropAnimation();
        }
    }

    private void applySizeChoice(View v) {
        int id = v.getId();
        // A 0:0 ratio means free. CropAnimator then centres a square frame with no locked ratio
        // and skips face placement.
        if (id == Ids.btnRatioFree) {
            CropSettings.ratioWidth = 0;
            CropSettings.ratioHeight = 0;
        } else if (id == Ids.btnRatio1x1) {
            CropSettings.ratioWidth = 1;
            CropSettings.ratioHeight = 1;
        } else if (id == Ids.btnRatio2x3) {
            // Each press toggles orientation, and the label shows the ratio just applied. With the
            // flag false the first press gives 3:2, the next 2:3. The flags are static, so the
            // toggle state outlives this activity.
            CropSettings.ratioWidth = SizeFlags.sizeFlagA ? 2 : 3;
            CropSettings.ratioHeight = SizeFlags.sizeFlagA ? 3 : 2;
            ((Button) v).setText(SizeFlags.sizeFlagA ? Strings.ratio2x3 : Strings.ratio3x2);
            SizeFlags.sizeFlagA = !SizeFlags.sizeFlagA;
        } else if (id == Ids.btnRatio3x4) {
            CropSettings.ratioWidth = SizeFlags.sizeFlagC ? 3 : 4;
            CropSettings.ratioHeight = SizeFlags.sizeFlagC ? 4 : 3;
            ((Button) v).setText(SizeFlags.sizeFlagC ? Strings.ratio3x4 : Strings.ratio4x3);
            SizeFlags.sizeFlagC = !SizeFlags.sizeFlagC;
        } else if (id == Ids.btnRatio16x9) {
            CropSettings.ratioWidth = SizeFlags.sizeFlagB ? 9 : 16;
            CropSettings.ratioHeight = SizeFlags.sizeFlagB ? 16 : 9;
            ((Button) v).setText(SizeFlags.sizeFlagB ? Strings.ratio9x16 : Strings.ratio16x9);
            SizeFlags.sizeFlagB = !SizeFlags.sizeFlagB;
        }
        // Recalculate pixel size
        CropSettings.outputWidth = 0;
        // Zero output size makes onSaveClicked keep the cropped pixel size without scaling.
        CropSettings.outputHeight = 0;
        runCropAnimation();
    }

    private void openResultActivity() {
        saving = false;
        // Bitmaps are freed before leaving. Since saving is false, onAfterResume reloads them from
        // the file on return.
        recycleBitmaps();
        startActivityForResult(new Intent(this, getResultActivityClass()), 157);
    }

    private void resetTutorialHint() {
        Session.mark(this, Session.Step.save);
    }


    private void refreshCropView() {
        loadSourceBitmap();
        cropView.highlights.clear();
        // Loading may run on a worker thread, but the view is only updated on the UI thread, and
        // only if the bitmap is still usable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    cropView.setBitmap(sourceBitmap, true);
                }
            }
        });
    }

    private void recycleBitmaps() {
        if (cropView != null) {
            // The view is detached first so it never draws a recycled bitmap.
            cropView.setImageBitmap(null);
        }
        BitmapUtils.recycle(sourceBitmap);
        BitmapUtils.recycle(resultBitmap);
    }

    private void showCropHint() {
        TextView sizeButton = (Button) findViewById(Ids.btnSizeChoose);
        Utils.setDrawablesWithBounds(sizeButton, 0, 0, Drawables.icCropHint, 0);
        sizeButton.setText(Strings.cropHint);
    }

    private void setupCropView() {
        int[] imageSize = CropConfig.defaultSize;
        CropSettings.defaultWidth = imageSize[0];
        CropSettings.defaultHeight = imageSize[1];
        CropSettings.scaleOutput = true;
        // In face mode the ratio and output size are fixed to the default size, e.g. {w, h} gives
        // a w:h frame saved at w by h pixels.
        if (isFaceMode()) {
            CropSettings.ratioWidth = imageSize[0];
            CropSettings.ratioHeight = imageSize[1];
            CropSettings.outputWidth = imageSize[0];
            CropSettings.outputHeight = imageSize[1];
        }
        // setupCropView needs infoText and buttonLayout, so it must run after initViews.
        cropView = (CropImageView) findViewById(Ids.cropImageView);
        cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        cropView.setTwoFingersDetector(this);
        infoText.setText(Strings.cropInfo);
        buttonLayout.startAnimation(Animations.highlight(2000));
    }

    private boolean isAnimating() {
        return animY.isRunning() || animH.isRunning() || animX.isRunning() || animW.isRunning();
    }

    /**
     * The tutorial counts as pending until the save step is marked. The help and save buttons and
     * resetTutorialHint all mark it.
     */
    private boolean isTutorialPending() {
        return !Session.isMarked(this, Session.Step.save);
    }

    private void loadSourceBitmap() {
        try {
            // On failure sourceBitmap keeps its previous value. The dialog is posted to the UI
            // thread because this can run on the loader thread.
            sourceBitmap = BitmapLoader.load(AppState.Files.cropped.getAbsolutePath());
        } catch (Exception e) {
            Tracker.logException(e, getLocalClassName() + " loadImageOrFail exception");
            Session.log("ERROR NPE PATH CROPPED");
            CrashReporter.report(e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(BaseCropActivity.this).seekBar(Strings.errorImagePath).frameLayout(Strings.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).button().show();
                }
            });
        }
    }

    private void resetCrop() {
        // With cropReady false, save takes the no-crop path until a new crop is placed.
        cropReady = false;
        saveButton.clearAnimation();
        copyImageFile();
        refreshCropView();
    }

    private void storeSizePreset(SizePreset selectedSize) {
        CropSettings.sizeName = selectedSize.name;
        CropSettings.sizeDescription = selectedSize.description;
        int prefSize = DpiPreference.get(this);
        // Units containing "px" always use 300 for output. Other units use the DPI preference. The
        // ratio always uses the preference.
        CropSettings.outputWidth = selectedSize.unit.contains("px") ? selectedSize.widthAt(300) : selectedSize.widthAt(prefSize);
        CropSettings.outputHeight = selectedSize.unit.contains("px") ? selectedSize.heightAt(300) : selectedSize.heightAt(prefSize);
        CropSettings.ratioWidth = selectedSize.widthAt(prefSize);
        CropSettings.ratioHeight = selectedSize.heightAt(prefSize);
        CropSettings.faceRatio = selectedSize.faceRatio;
        CropSettings.eyePosition = selectedSize.eyePosition;
        CropSettings.chinPosition = selectedSize.chinPosition;
        CropSettings.backgroundColor = selectedSize.backgroundColor;
        CropSettings.unit = selectedSize.unit;
        CropSettings.info = selectedSize.info;
        CropSettings.country = selectedSize.country;
        CropSettings.ovalMask = selectedSize.oval;
    }

    private void showSizeInfo() {
        TextView sizeInfoText = ((Button) findViewById(Ids.btnSizeChoose));
        Utils.setDrawablesWithBounds(sizeInfoText, Drawables.icSizeInfo, 0, 0, 0);
        sizeInfoText.setText(CropSettings.sizeName);
        Session.log("Country info: " + CropSettings.sizeName + " - " + CropSettings.country);
    }

    private void runCropAnimation() {
        if (isFinishing()) {
            return;
        }
        this.cropReady = true;
        // This runnable blocks on the latch until the UI step below has run. It must not itself
        // run on uiHandler's thread, or countDown never happens and it waits forever.
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                final CountDownLatch latch = new CountDownLatch(1);
                final Bitmap previousBitmap = sourceBitmap;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {// Reload the bitmap if something happened
                        if (previousBitmap != sourceBitmap && previousBitmap != null) {
                            refreshCropView();
                            BitmapUtils.recycle(sourceBitmap);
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
                    Tracker.logException(e, getLocalClassName() + " latch exception");
                    throw new RuntimeException(e);
                }
                cropAnimation.run();
            }
        });
        // Set as soon as the animation is queued, not when it ends. From here on, back and the
        // tutorial treat the crop as done.
        cropDone = true;
    }

    @Override
    public void onCropStateChanged(boolean enable) {
        zoomEnabled = enable;
    }

    @Override
    public boolean isOverlayVisible() {
        return zoomEnabled;
    }

    @Override
    public boolean isLocked() {
        return saving;
    }

    public void closeTutorial(View v) {
        // Hiding waits for the 500 ms fade-out to finish. Without a crop yet, the size picker
        // opens next.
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
                    resetTutorialHint();
                }
            }
        }, 500);
        tutorialLayout.startAnimation(Animations.fadeOut(500));
    }

    public void onSaveClicked(View v) {
        // Taps are refused while saving, while any crop animator runs, or before a bitmap exists.
        if (saving || isAnimating() || sourceBitmap == null) {
            Utils.showShortSnackbarRes(this, Strings.pleaseWait);
            return;
        }
        // Set before any work so a double tap cannot start a second save. The recycled-bitmap
        // retry below clears it again so the retry passes this check.
        saving = true;
        if (cropReady && cropOverlay != null) {
            // The rect is in source bitmap pixels, because it is used directly as the source rect
            // of drawBitmap.
            Rect rect = cropOverlay.getCropRect();
            final int width = rect.width();
            final int height = rect.height();
            if (height <= 0 || width <= 0) {
                return;
            }
            resultBitmap = Bitmap.createBitmap(width, height, ImageConfig.bitmapConfig);
            if (resultBitmap == null) {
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
                onSaveClicked(v);
                return;
            }
            canvas.drawBitmap(sourceBitmap, rect, dstRect, null);

            if (CropSettings.ovalMask) {
                Canvas c = new Canvas(resultBitmap);
                Path p = new Path();
                p.addOval(new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom), Path.Direction.CW);
                // Everything outside the oval is cleared to transparent pixels. Inside, the crop
                // stays as drawn.
                c.clipPath(p, Region.Op.DIFFERENCE);
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (CropSettings.outputWidth == 0 || CropSettings.outputHeight == 0) {
                new SaveImageTask().execute(resultBitmap);
                return;
            }
            if (CropSettings.scaleOutput) {
                // Scale down the sample image to save in requested size on bitmap
                Bitmap bitmap = Bitmap.createScaledBitmap(resultBitmap, CropSettings.outputWidth, CropSettings.outputHeight, true);
                // createScaledBitmap can return the same instance when the size already matches.
                // Recycling it then would destroy the result.
                if (bitmap != resultBitmap) {
                    BitmapUtils.recycle(resultBitmap);
                    resultBitmap = bitmap;
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inPreferredConfig = ImageConfig.bitmapConfig;
                Bitmap output = Bitmap.createBitmap(CropSettings.outputWidth, CropSettings.outputHeight, ImageConfig.bitmapConfig);
                Canvas canvas1 = new Canvas(output);
                rect = cropOverlay.getCropRect();
                dstRect = new Rect(0, 0, CropSettings.outputWidth, CropSettings.outputHeight);
                // Centres without scaling. With a crop of 800x1000 and output 600x600, dx=100 and
                // dy=200, so the source shrinks to the middle 600x600. With a crop of 400x500,
                // dx=-100 and dy=-50, so the destination shrinks to a centred 400x500 and the
                // border stays empty.
                final int dx = (rect.width() - dstRect.width()) / 2;
                final int dy = (rect.height() - dstRect.height()) / 2;
                rect.inset(Math.max(0, dx), Math.max(0, dy));
                dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
                final Paint paint = new Paint();
                paint.setDither(false);
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas1.drawBitmap(sourceBitmap, rect, dstRect, paint);
                BitmapUtils.recycle(resultBitmap);
                resultBitmap = output;
            }
            new SaveImageTask().execute(resultBitmap);
        } else {
            // With no crop placed, the task rewrites the working file as it is.
            new SaveImageTask().execute();
        }
    }

    public void showTutorial(View v) {
        // Once a crop exists the video dialog is shown. Before that, the overlay opens on page one
        // with the image hidden until page two.
        if (cropDone) {
            resetTutorialHint();
            showVideoDialog(BaseCropActivity.this, Strings.cropInfo, Strings.twoFingerHint, Media.cropTutorial);
        } else {
            tutorialShown = true;
            tutorialLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Margins are half the save button's height, and it has no height before layout.
            params.setMargins(saveButton.getHeight() / 2, saveButton.getHeight() / 2, saveButton.getHeight() / 2, saveButton.getHeight() / 2);
            tutorialImage.setVisibility(View.INVISIBLE);
            tutorialImage.setLayoutParams(params);
            tutorialImage.setImageResource(Drawables.tutorialImage1);
            tutorialText.setText(Strings.tutorialText1);
            tutorialButton.setText(Strings.tutorialDone);
            Utils.setDrawablesWithBounds(tutorialButton, 0, 0, Drawables.icDone, 0);
            tutorialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.logEvent(getLocalClassName() + " tutButton   click");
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
        params.setMargins(0, 0, 0, (int) Screen.dpToPixels(16));
        tutorialImage.setLayoutParams(params);
        tutorialImage.setImageResource(Drawables.tutorialImage2);
        tutorialText.setText(Strings.tutorialText2);
        if (cropDone) {
            tutorialButton.setText(Strings.tutorialDone);
            Utils.setDrawablesWithBounds(tutorialButton, 0, 0, Drawables.icDone, 0);
        } else {
            tutorialButton.setText(Strings.tutorialNext);
            Utils.setDrawablesWithBounds(tutorialButton, Drawables.icNext, 0, 0, 0);
        }
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.logEvent(getLocalClassName() + " tutButton   click");
                closeTutorial(view);
                // The tutorial reopens 2 s after closing, which gives the close fade time to end
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTutorial(null);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onHighlightSelected(crop.CropHighlight overlay) {
        cropOverlay = overlay;
    }

    @Override
    public void onTwoFingers() {
        // Only one hint dialog at a time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.seekBar(Strings.twoFingerHint);
        dialogBuilder.radioButton(false);
        dialogBuilder.frameLayout(Strings.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Tracker.logEvent(getLocalClassName() + " twoFingerAlertClick   click");
                dialog.dismiss();
            }
        });
        dialogBuilder.space(Strings.needHelp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Tracker.logEvent(getLocalClassName() + " needHelpDialogueClick   click");
                showTutorial(null);
            }
        });
        dialog = dialogBuilder.button();
        dialog.show();
        // The dialog's buttons exist only after show(), so the icon is set afterwards; failures
        // are ignored.
        try {
            Utils.setDrawablesWithBounds(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), Drawables.icHelp, 0, 0, 0);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        crop.CropManager.getInstance().unregister(cropOptions);
        saveButton.clearAnimation();
        // Not while leaving for the size picker.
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
            BitmapUtils.recycle(sourceBitmap);
        }
    }

    private class SaveImageTask extends AsyncTask<Bitmap, String, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            if (bitmaps.length == 0) {
                Bitmap noScaleBMP = BitmapLoader.load(AppState.Files.cropped.getAbsolutePath());
                if (noScaleBMP == null) {
                    return false;
                }
                boolean out = Utils.saveBitmap(noScaleBMP, AppState.Files.cropped);
                BitmapUtils.recycle(noScaleBMP);
                return out;
            }
            // The copy is what gets written and recycled here. resultBitmap stays with the
            // activity until recycleBitmaps.
            Bitmap toSave = resultBitmap.copy(resultBitmap.getConfig(), resultBitmap.isMutable());
            Boolean out = Utils.saveBitmap(toSave, AppState.Files.cropped);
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
            Utils.showShortSnackbarRes(BaseCropActivity.this, Strings.pleaseWait);
        }

        protected void onSaveResult(Boolean result) {
            saveButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            if (result) {
                openResultActivity();
            } else {
                // On failure saving is cleared so the user can retry. On success
                // openResultActivity clears it.
                Utils.showShortSnackbarRes(BaseCropActivity.this, Strings.saveFailed);
                saving = false;
            }
        }
    }
}
