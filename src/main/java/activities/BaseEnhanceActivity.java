/*
 * Runs the image-enhancement step of a multi-screen flow: it copies the cropped image to a working
 * file, shows a scaled preview, and lets the user adjust brightness, contrast, exposure,
 * saturation and temperature, one seek bar per tool, chosen through a row of toggle buttons. Each
 * bar's offset from its midpoint becomes a ColorMatrix, and applyMatrices chains the five into one
 * filter drawn live on the preview. Setup must follow onCreate's order: bind views, copy the file,
 * build matrices and bars, then load the preview before the thumbnails that reuse its Uri. On
 * Next, an unedited image moves straight on, while an edited one is filtered again from the
 * cropped file on a background task, written over the working file, and followed by the subclass's
 * next screen.
 */
package activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.Ids;
import app.Layouts;
import app.Strings;

import io.calrivel.global.views.WizardProgressBar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import logging.StateLog;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import util.AppUtils;
import util.ViewAnimations;

public abstract class BaseEnhanceActivity extends BaseActivity {

    /**
     * Midpoints of each bar, computed in initSeekBars as max / 2 and used as the neutral position.
     * Because they are static, every instance of this class and its subclasses shares them, and
     * the most recent initSeekBars call sets them.
     */
    private static int defaultBrightness;
    private static int defaultContrast;
    private static int defaultExposure;
    private static int defaultSaturation;
    private static int defaultTemperature;
    HorizontalScrollView toolsScroll;
    Button forwardButton;
    Button helpButton;
    ImageView imageView;
    AppCompatSeekBar brightnessSeekBar;
    AppCompatSeekBar contrastSeekBar;
    AppCompatSeekBar exposureSeekBar;
    AppCompatSeekBar saturationSeekBar;
    AppCompatSeekBar temperatureSeekBar;
    TextView valueText;
    /**
     * Counts the tool buttons while bindViews attaches their listeners and is set back to 0
     * afterwards. The click log reads the field's value at the moment of the click.
     */
    int clickCount = 0;
    TextView titleView;
    ProgressBar progressBar;
    LinearLayout bottomLayout;
    ToggleButton originalToggle;
    ToggleButton brightnessToggle;
    ToggleButton contrastToggle;
    ToggleButton exposureToggle;
    ToggleButton saturationToggle;
    ToggleButton temperatureToggle;
    androidx.appcompat.app.AlertDialog errorDialog;
    int tintColor;
    int selectedColor;
    int normalColor;
    /**
     * The tool last passed to selectToggle. The reset button and showHelpDialog branch on it, and
     * it is null until the first selection.
     */
    ToggleButton selectedToggle;
    private Uri imageUri;
    /**
     * Set by every progress change, including programmatic setProgress calls, and cleared only at
     * the end of initSeekBars. It decides whether Next saves a filtered image and whether Back
     * reverts the edits or leaves the screen.
     */
    private boolean hasEdits;
    /**
     * Product of the five per-tool matrices, rebuilt in place by applyMatrices and replaced by a
     * fresh identity matrix in initMatrices.
     */
    private ColorMatrix combinedMatrix;
    private ColorMatrix brightnessMatrix;
    private ColorMatrix contrastMatrix;
    private ColorMatrix exposureMatrix;
    private ColorMatrix saturationMatrix;
    private ColorMatrix temperatureMatrix;
    /**
     * Once a help prompt has been scheduled, this stays true, so each later selection first hides
     * the current tooltip.
     */
    private boolean helpPromptScheduled;
    /**
     * One listener serves all five bars; onSeekBarChanged tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onSeekBarChanged(seekBar, progress);
            // Shown as a value from -100 to 100 around the middle of the bar
            int displayValue = (progress * 200 / seekBar.getMax()) - 100;
            // With a max of 200 and progress 150, the text is 150 * 200 / 200 - 100 = 50, and the
            // midpoint shows 0. The integer division truncates for maxima that do not divide
            // evenly.
            valueText.setText(String.valueOf(displayValue));
            // Ignores fromUser, so the nudges in setEffect and the resets in initSeekBars also
            // mark the image as edited until hasEdits is cleared again.
            hasEdits = true;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Recording this state stops selectToggle from scheduling further help prompts.
            StateLog.recordState(BaseEnhanceActivity.this, StateLog.States.enhanceSliderButton);
            hideTooltip();
            valueText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            valueText.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Colours the tab by its checked state and scrolls the tool row so the tab sits one tab width
     * from the left edge. For example, a tab at x = 300 with width 100 scrolls the row to 200. The
     * five sibling helpers below do the same for their own tabs.
     */
    private void updateTemperatureTab() {
        temperatureToggle.setTextColor(temperatureToggle.isChecked() ? selectedColor : normalColor);
        toolsScroll.smoothScrollTo((int) temperatureToggle.getX() - temperatureToggle.getWidth(), (int) toolsScroll.getY());
    }

    private void updateSaturationTab() {
        saturationToggle.setTextColor(saturationToggle.isChecked() ? selectedColor : normalColor);
        toolsScroll.smoothScrollTo((int) saturationToggle.getX() - saturationToggle.getWidth(), (int) toolsScroll.getY());
    }

    private void updateOriginalTab() {

        originalToggle.setTextColor(originalToggle.isChecked() ? selectedColor : normalColor);
        toolsScroll.smoothScrollTo((int) originalToggle.getX() - originalToggle.getWidth(), (int) toolsScroll.getY());
    }

    private void updateExposureTab() {
        exposureToggle.setTextColor(exposureToggle.isChecked() ? selectedColor : normalColor);
        toolsScroll.smoothScrollTo((int) exposureToggle.getX() - exposureToggle.getWidth(), (int) toolsScroll.getY());
    }

    private void updateContrastTab() {
        contrastToggle.setTextColor(contrastToggle.isChecked() ? selectedColor : normalColor);
        toolsScroll.smoothScrollTo((int) contrastToggle.getX() - contrastToggle.getWidth(), (int) toolsScroll.getY());
    }

    private void updateBrightnessTab() {
        brightnessToggle.setTextColor(brightnessToggle.isChecked() ? selectedColor : normalColor);
        toolsScroll.smoothScrollTo((int) brightnessToggle.getX() - brightnessToggle.getWidth(), (int) toolsScroll.getY());
    }

    /**
     * Views must be bound before initMatrices runs, because initSeekBars reads each bar's max and
     * attaches the shared listener.
     */
    private void bindViews() {
        forwardButton = findViewById(Ids.forwardButton);
        helpButton = findViewById(Ids.helpButton);
        titleView = findViewById(Ids.titleText);
        imageView = findViewById(Ids.enhanceImage);
        brightnessSeekBar = findViewById(Ids.brightnessSeekBar);
        contrastSeekBar = findViewById(Ids.contrastSeekBar);
        exposureSeekBar = findViewById(Ids.exposureSeekBar);
        saturationSeekBar = findViewById(Ids.saturationSeekBar);
        temperatureSeekBar = findViewById(Ids.temperatureSeekBar);
        valueText = findViewById(Ids.valueText);
        progressBar = findViewById(Ids.progressBar);
        bottomLayout = findViewById(Ids.toolsLayout);
        originalToggle = findViewById(Ids.toggleOriginal);
        brightnessToggle = findViewById(Ids.toggleBrightness);
        contrastToggle = findViewById(Ids.toggleContrast);
        exposureToggle = findViewById(Ids.toggleExposure);
        saturationToggle = findViewById(Ids.toggleSaturation);
        temperatureToggle = findViewById(Ids.toggleTemperature);
        toolsScroll = findViewById(Ids.toolsScroll);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.log(getLocalClassName() + " btnHelp   click");
                showHelpDialog();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.log(getLocalClassName() + " btnForward   click");
                StateLog.recordState(BaseEnhanceActivity.this, StateLog.States.enhanceNextButton);
                doneEnhancing(view);
            }
        });

        findViewById(Ids.enhanceReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateLog.recordState(BaseEnhanceActivity.this, StateLog.States.enhanceResetButton);
                // With Original selected, every bar and matrix goes back to neutral. Otherwise
                // only the selected bar returns to its midpoint, and that setProgress call
                // rebuilds the combined matrix through the listener when the value changes.
                if (originalToggle.equals(selectedToggle)) {
                    CrashReporter.log(getLocalClassName() + " enhance_reset toogleOriginal   click");
                    initMatrices();
                } else if (brightnessToggle.equals(selectedToggle)) {
                    CrashReporter.log(getLocalClassName() + " enhance_reset toogleBrightness   click");
                    brightnessSeekBar.setProgress(defaultBrightness);
                } else if (contrastToggle.equals(selectedToggle)) {
                    CrashReporter.log(getLocalClassName() + " enhance_reset toogleContrast   click");
                    contrastSeekBar.setProgress(defaultContrast);
                } else if (exposureToggle.equals(selectedToggle)) {
                    CrashReporter.log(getLocalClassName() + " enhance_reset toogleExposure   click");
                    exposureSeekBar.setProgress(defaultExposure);
                } else if (saturationToggle.equals(selectedToggle)) {
                    CrashReporter.log(getLocalClassName() + " enhance_reset toogleSaturation   click");
                    saturationSeekBar.setProgress(defaultSaturation);
                } else if (temperatureToggle.equals(selectedToggle)) {
                    CrashReporter.log(getLocalClassName() + " enhance_reset toogleTemperature   click");
                    temperatureSeekBar.setProgress(defaultTemperature);
                }
                // Reapplies the filter after the reset. initMatrices leaves combinedMatrix as a
                // new identity instance that the view has not yet been given.
                imageView.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
            }
        });

        // All six tool buttons share one handler; setEffect works out the tool from the clicked
        // view's id.
        for (int id : new int[]{Ids.toggleBrightness, Ids.toggleContrast, Ids.toggleTemperature, Ids.toggleSaturation, Ids.toggleExposure, Ids.toggleOriginal}) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashReporter.log(getLocalClassName() + " filterItemClick " + clickCount + " click");
                    StateLog.recordState(BaseEnhanceActivity.this, StateLog.States.enhanceToolButton);
                    setEffect(view);
                }
            });
            clickCount++;
        }
        clickCount = 0;
    }

    /**
     * Gives this screen its own copy of the cropped image. Any failure opens the error dialog,
     * whose OK button finishes the activity.
     */
    private void copyInputFile() {
        try {
            AppUtils.copyStream(new FileInputStream(app.AppState.Files.croppedFile), new FileOutputStream(app.AppState.Files.enhancedFile));
        } catch (Exception e) {
            showError(Strings.imageLoadError);
        }
    }

    /**
     * Stores the working file's Uri for loadThumbnails, then decodes a preview bounded by 640 by
     * 640 and fades it in.
     */
    private void loadPreviewImage() {
        try {
            imageUri = Uri.fromFile(app.AppState.Files.enhancedFile);
            Bitmap bitmapResult = ImageProcessors.decodeScaledToFit(this, imageUri, 640, 640, BitmapConfigs.RGB_565_CONFIG);
            if (bitmapResult != null) {
                imageView.setImageBitmap(bitmapResult);
                imageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                return;
            }
            // A null decode is turned into an exception, so it takes the same report-and-error
            // path as a decoding failure.
            throw new IllegalStateException("Null image");
        } catch (Exception e) {
            CrashReporter.report(e);
            showError(Strings.imageLoadError);
        }
    }

    /**
     * Hides all five bar layouts. The placeholder keeps its space (INVISIBLE) when Original is
     * active and collapses (GONE) when a tool bar is about to be shown in its place.
     */
    private void hideSeekBars(boolean isEnhanceSelected) {
        if (isEnhanceSelected) {
            findViewById(Ids.seekBarPlaceholder).setVisibility(View.INVISIBLE);
        } else {
            findViewById(Ids.seekBarPlaceholder).setVisibility(View.GONE);
        }
        findViewById(Ids.brightnessLayout).setVisibility(View.GONE);
        findViewById(Ids.contrastLayout).setVisibility(View.GONE);
        findViewById(Ids.exposureLayout).setVisibility(View.GONE);
        findViewById(Ids.saturationLayout).setVisibility(View.GONE);
        findViewById(Ids.temperatureLayout).setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading: hides the spinner and brings back the Next button.
     */
    private void showContent() {
        progressBar.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the tab colours, replaces every matrix with a new identity matrix, and resets the
     * bars through initSeekBars. Reset, Back and the Original tab all use it to discard every
     * edit.
     */
    private void initMatrices() {
        selectedColor = androidx.core.content.ContextCompat.getColor(this, app.Colors.toolSelected);
        normalColor = androidx.core.content.ContextCompat.getColor(this, app.Colors.toolNormal);
        tintColor = androidx.core.content.ContextCompat.getColor(this, app.Colors.tint);
        combinedMatrix = new ColorMatrix();
        brightnessMatrix = new ColorMatrix();
        contrastMatrix = new ColorMatrix();
        exposureMatrix = new ColorMatrix();
        saturationMatrix = new ColorMatrix();
        temperatureMatrix = new ColorMatrix();
        initSeekBars();
    }

    /**
     * Decodes the working image six times at 48 dp square and gives each tool tab a sample of its
     * own effect. The sample uses a fixed strong setting rather than the bar's current value.
     * FileNotFoundException is left for setupUI to handle.
     */
    private void loadThumbnails() throws FileNotFoundException {
        int thumbnailWidth = (int) AppUtils.dpToPx(48.0f);
        int thumbnailHeight = (int) AppUtils.dpToPx(48.0f);
        Bitmap originalBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
        Bitmap brightnessBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
        Bitmap contrastBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
        Bitmap exposureBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
        Bitmap saturationBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
        Bitmap temperatureBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
        // With a bar max of 200, the samples are brightness(100), contrast(100), scale(50, 100),
        // saturation(-100) and hue(100). The saturation sample uses the negative midpoint and so
        // moves in the opposite direction to the others.
        Bitmap brightnessThumb = ImageProcessors.applyColorMatrix(this, brightnessBitmap, ImageProcessors.ColorMatrices.brightness(brightnessSeekBar.getMax() / 2));
        Bitmap contrastThumb = ImageProcessors.applyColorMatrix(this, contrastBitmap, ImageProcessors.ColorMatrices.contrast(contrastSeekBar.getMax() / 2));
        Bitmap exposureThumb = ImageProcessors.applyColorMatrix(this, exposureBitmap, ImageProcessors.ColorMatrices.scale(exposureSeekBar.getMax() / 4, exposureSeekBar.getMax() / 2));
        Bitmap saturationThumb = ImageProcessors.applyColorMatrix(this, saturationBitmap, ImageProcessors.ColorMatrices.saturation(-defaultSaturation));
        Bitmap temperatureThumb = ImageProcessors.applyColorMatrix(this, temperatureBitmap, ImageProcessors.ColorMatrices.hue(temperatureSeekBar.getMax() / 2));
        AppUtils.setDrawablesWithBounds(originalToggle, null, new BitmapDrawable(getResources(), originalBitmap), null, null);
        AppUtils.setDrawablesWithBounds(brightnessToggle, null, new BitmapDrawable(getResources(), brightnessThumb), null, null);
        AppUtils.setDrawablesWithBounds(contrastToggle, null, new BitmapDrawable(getResources(), contrastThumb), null, null);
        AppUtils.setDrawablesWithBounds(exposureToggle, null, new BitmapDrawable(getResources(), exposureThumb), null, null);
        AppUtils.setDrawablesWithBounds(saturationToggle, null, new BitmapDrawable(getResources(), saturationThumb), null, null);
        AppUtils.setDrawablesWithBounds(temperatureToggle, null, new BitmapDrawable(getResources(), temperatureThumb), null, null);
    }

    /**
     * The target class comes from the subclass, so each concrete screen decides where the flow
     * continues.
     */
    private void goToNextScreen() {
        startActivity(new Intent(this, getNextActivityClass()));
    }

    /**
     * Keeps exactly one toggle checked by clearing all six before checking the chosen one.
     */
    private void selectToggle(ToggleButton toggleButton) {
        originalToggle.setChecked(false);
        brightnessToggle.setChecked(false);
        contrastToggle.setChecked(false);
        exposureToggle.setChecked(false);
        saturationToggle.setChecked(false);
        temperatureToggle.setChecked(false);
        toggleButton.setChecked(true);
        selectedToggle = toggleButton;
        if (helpPromptScheduled) {
            hideTooltip();
        }
        // Until the user has touched a slider once, each selection schedules the help prompt 1.5
        // seconds later on this thread's Handler. Prompts scheduled by earlier selections are not
        // cancelled.
        if (!StateLog.isStateSet(this, StateLog.States.enhanceSliderButton)) {
            helpPromptScheduled = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHelpDialog();
                }
            }, 1500);
        }
    }

    /**
     * Midpoints are computed from each bar's max, so a different max in the layout shifts the
     * neutral point automatically.
     */
    private void initSeekBars() {
        defaultBrightness = this.brightnessSeekBar.getMax() / 2;
        defaultContrast = this.contrastSeekBar.getMax() / 2;
        defaultExposure = this.exposureSeekBar.getMax() / 2;
        defaultSaturation = this.saturationSeekBar.getMax() / 2;
        defaultTemperature = this.temperatureSeekBar.getMax() / 2;
        // On the first call, each bar gets its progress before the listener is attached. On later
        // calls, the listener is already attached, so any bar that moves fires onSeekBarChanged
        // and rebuilds its matrix at neutral.
        brightnessSeekBar.setProgress(defaultBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        contrastSeekBar.setProgress(defaultContrast);
        contrastSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        exposureSeekBar.setProgress(defaultExposure);
        exposureSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        saturationSeekBar.setProgress(defaultSaturation);
        saturationSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        temperatureSeekBar.setProgress(defaultTemperature);
        temperatureSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        hideSeekBars(true);
        selectToggle(originalToggle);
        // Must come last, because the setProgress calls above can set hasEdits to true through the
        // listener.
        hasEdits = false;
    }

    /**
     * Converts the bar's position into a signed offset from neutral. For example, brightness at
     * 130 with a midpoint of 100 gives brightness(30), and a bar at its midpoint gives an offset
     * of 0. Exposure also passes its midpoint as a second argument. Only the changed tool's matrix
     * is replaced before all five are chained again.
     */
    private void onSeekBarChanged(SeekBar seekBar, int progress) {
        int seekBarId = seekBar.getId();
        if (seekBarId == Ids.brightnessSeekBar) {
            brightnessMatrix = ImageProcessors.ColorMatrices.brightness(progress - defaultBrightness);
        } else if (seekBarId == Ids.contrastSeekBar) {
            contrastMatrix = ImageProcessors.ColorMatrices.contrast(progress - defaultContrast);
        } else if (seekBarId == Ids.exposureSeekBar) {
            exposureMatrix = ImageProcessors.ColorMatrices.scale(progress - defaultExposure, defaultExposure);
        } else if (seekBarId == Ids.saturationSeekBar) {
            saturationMatrix = ImageProcessors.ColorMatrices.saturation(progress - defaultSaturation);
        } else if (seekBarId == Ids.temperatureSeekBar) {
            temperatureMatrix = ImageProcessors.ColorMatrices.hue(progress - defaultTemperature);
        }
        applyMatrices();
    }

    /**
     * The bars are reset here before loadThumbnails, which reads defaultSaturation and the bar
     * maxima. loadPreviewImage must run first to set imageUri.
     */
    private void setupUI() {
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleView.setText(Strings.enhanceHint);
        loadPreviewImage();
        initSeekBars();
        try {
            // A thumbnail failure is only logged; the screen stays usable with text-only tabs.
            loadThumbnails();
        } catch (IOException e) {
            CrashReporter.logException(e, getLocalClassName() + " setupUI exception");
            e.printStackTrace();
        }
        bottomLayout.startAnimation(ViewAnimations.enterFromBottom(2000L));
    }

    /**
     * With nothing or Original selected there is no bar to point at, so a snackbar hint is shown
     * instead of a tooltip.
     */
    private void showHelpDialog() {
        ToggleButton toggleButton = selectedToggle;
        if (toggleButton == null || toggleButton == originalToggle) {
            AppUtils.showShortSnackbarRes(this, Strings.enhanceHint);
            return;
        }
        // The tooltip is anchored to the bar of the selected tool.
        AppCompatSeekBar anchor = toggleButton == contrastToggle ? contrastSeekBar
                : toggleButton == exposureToggle ? exposureSeekBar
                : toggleButton == saturationToggle ? saturationSeekBar
                : toggleButton == temperatureToggle ? temperatureSeekBar : brightnessSeekBar;
        // The tooltip text fills the hint format with the selected toggle's "on" label and sits 48
        // units from its bar.
        activeTooltip = new tooltips.Tooltip.Builder(anchor, app.Styles.tooltip).offset(48).dismissible(true).text(
                        String.format(Locale.getDefault(), getString(Strings.adjustToolHint), selectedToggle.getTextOn())).
                build();
    }

    /**
     * Builds the dialog once with the first message. Later calls only swap the message, so the OK
     * action (finish) stays the same.
     */
    private void showError(int messageResId) {
        try {
            if (errorDialog == null) {
                errorDialog = new androidx.appcompat.app.AlertDialog.Builder(this).
                        setMessage(messageResId).
                        setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                CrashReporter.log(getLocalClassName() + " positive Error Dialogue positive click  click");
                                finish();
                            }
                        }).
                        create();
            }
            errorDialog.setMessage(getString(messageResId));
            errorDialog.show();
        } catch (Exception e) {
            CrashReporter.logException(e, getLocalClassName() + " showError exception");
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(messageResId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the Next button while saving, so the save task cannot be started twice from the
     * screen.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Matrix products are not commutative. postConcat applies each later matrix after the earlier
     * ones, so brightness acts on the pixels first and temperature last.
     */
    private void applyMatrices() {
        combinedMatrix.reset();
        combinedMatrix.postConcat(brightnessMatrix);
        combinedMatrix.postConcat(contrastMatrix);
        combinedMatrix.postConcat(exposureMatrix);
        combinedMatrix.postConcat(saturationMatrix);
        combinedMatrix.postConcat(temperatureMatrix);
        // The save task holds its own copy, so rebuilding this instance in place does not
        // affect it.
        imageView.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
    }

    /**
     * After a completed save elsewhere, this returns "app-finish" to the caller and closes. The
     * rest of the method still runs afterwards.
     */
    @Override
    protected void onAfterResume() {
        if (app.AppState.photoSaved) {
            // Hands the app-finish action down the wizard, so the screens below close as well.
            setResult(RESULT_OK, new Intent("app-finish"));
            finish();
            app.AppState.photoSaved = false;
        }
        // Copies the crop again on every return. The saved output is always built from the cropped
        // file, so the filter is never applied twice, and the preview filter is reapplied.
        copyInputFile();
        applyMatrices();
        ((WizardProgressBar) findViewById(Ids.wizardProgress)).setStep(3, 4);
    }

    /**
     * Without edits, the working file is already an exact copy of the crop, so nothing is written
     * before moving on.
     */
    public void doneEnhancing(View view) {
        if (!hasEdits) {
            goToNextScreen();
        } else {
            // The task receives a snapshot, so bar moves during the save do not change what gets
            // written.
            new SaveEnhancedImageTask(new ColorMatrix(combinedMatrix)).execute(new Void[0]);
        }
    }

    /**
     * The first Back with edits reverts everything and stays on the screen. Because initMatrices
     * clears hasEdits, the next Back deletes the working file and closes.
     */
    @Override
    public void onBackPressed() {
        if (hasEdits) {
            resetToggleColors();
            updateOriginalTab();
            initMatrices();
            imageView.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
            return;
        }

        try {
            app.AppState.Files.enhancedFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Order matters: bindViews needs the layout, setupUI needs the copied file for its preview,
     * and initMatrices must create the matrices before any listener callback reaches
     * applyMatrices.
     */
    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(Layouts.activityEnhance);
        loadContent();
        bindViews();
        copyInputFile();
        initMatrices();
        setupUI();
    }

    /**
     * Dismisses a showing error dialog so its window is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Screen started after a successful save or a skip.
     */
    protected abstract Class getNextActivityClass();

    /**
     * Hides every bar, selects the clicked tab and resets all tab colours; the branch then shows
     * only the matching bar and recolours its tab.
     */
    public void setEffect(View view) {
        hideSeekBars(false);
        selectToggle((ToggleButton) view);
        resetToggleColors();
        int clickedId = view.getId();
        long animDuration = 200L;
        if (clickedId == Ids.toggleBrightness) {
            findViewById(Ids.brightnessLayout).setVisibility(View.VISIBLE);
            findViewById(Ids.brightnessLayout).startAnimation(ViewAnimations.fadeIn(animDuration));
            int progress = this.brightnessSeekBar.getProgress();
            int defaultProgress = defaultBrightness;
            // A bar still at neutral is nudged so the preview shows the tool's effect at once.
            // With a midpoint of 100, brightness goes to 110 (offset +10) and exposure to 90
            // (offset -10). The nudge fires the listener, so the image counts as edited.
            if (progress == defaultProgress) {
                this.brightnessSeekBar.setProgress((int) (defaultProgress * 1.1));
            }
            updateBrightnessTab();
        } else if (clickedId == Ids.toggleContrast) {
            findViewById(Ids.contrastLayout).setVisibility(View.VISIBLE);
            findViewById(Ids.contrastLayout).startAnimation(ViewAnimations.fadeIn(animDuration));
            int progress = this.contrastSeekBar.getProgress();
            int defaultProgress = defaultContrast;
            if (progress == defaultProgress) {
                this.contrastSeekBar.setProgress((int) (defaultProgress * 1.15));
            }
            updateContrastTab();
        } else if (clickedId == Ids.toggleExposure) {
            findViewById(Ids.exposureLayout).setVisibility(View.VISIBLE);
            findViewById(Ids.exposureLayout).startAnimation(ViewAnimations.fadeIn(animDuration));
            int progress = this.exposureSeekBar.getProgress();
            int defaultProgress = defaultExposure;
            if (progress == defaultProgress) {
                this.exposureSeekBar.setProgress((int) (defaultProgress * 0.9));
            }
            updateExposureTab();
        } else if (clickedId == Ids.toggleSaturation) {
            findViewById(Ids.saturationLayout).setVisibility(View.VISIBLE);
            findViewById(Ids.saturationLayout).startAnimation(ViewAnimations.fadeIn(animDuration));
            int progress = this.saturationSeekBar.getProgress();
            int defaultProgress = defaultSaturation;
            if (progress == defaultProgress) {
                this.saturationSeekBar.setProgress((int) (defaultProgress * 1.05));
            }
            updateSaturationTab();
        } else if (clickedId == Ids.toggleTemperature) {
            findViewById(Ids.temperatureLayout).setVisibility(View.VISIBLE);
            findViewById(Ids.temperatureLayout).startAnimation(ViewAnimations.fadeIn(animDuration));
            int progress = this.temperatureSeekBar.getProgress();
            int defaultProgress = defaultTemperature;
            if (progress == defaultProgress) {
                this.temperatureSeekBar.setProgress((int) (defaultProgress * 1.15));
            }
            updateTemperatureTab();
        } else if (clickedId == Ids.toggleOriginal) {
            // Choosing Original discards every edit, the same as the reset button with Original
            // selected.
            findViewById(Ids.seekBarPlaceholder).setVisibility(View.INVISIBLE);
            StateLog.recordState(this, StateLog.States.enhanceResetButton);
            initMatrices();
            imageView.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
            updateOriginalTab();
        }
    }

    // Applies the combined filter to the full-size image, saves it and moves on
    private class SaveEnhancedImageTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Immutable snapshot of the combined filter taken when Next was pressed.
         */
        private ColorMatrix matrix;

        SaveEnhancedImageTask(ColorMatrix colorMatrixOrig) {
            matrix = colorMatrixOrig;
        }

        /**
         * Runs on the background thread. It reads the cropped file rather than the preview, so the
         * output uses the stored image's own size and ARGB_8888 colour, not the 640-bounded
         * RGB_565 preview. A null load returns FALSE so the UI can show the save error.
         */
        protected Boolean applyAndSave(Void... params) {
            Bitmap originalBitmap = ImageProcessors.loadBitmapFromFile(getApplicationContext(), app.AppState.Files.croppedFile, true, BitmapConfigs.ARGB_8888_CONFIG);
            if (originalBitmap != null) {
                Bitmap filteredBitmap = ImageProcessors.applyColorMatrix(getApplicationContext(), originalBitmap, this.matrix);
                AppUtils.saveBitmap(filteredBitmap, app.AppState.Files.enhancedFile);
                // The next screen is started before the task reports success, so onPostExecute
                // runs after navigation has begun.
                goToNextScreen();
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return applyAndSave(params);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            showLoading();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Always restores the Next button. Only a FALSE result, meaning the image could not be
         * loaded, shows the save error.
         */
        protected void handleResult(Boolean success) {
            showContent();
            if (!success) {
                showError(Strings.imageSaveError);
            }
        }
    }

    /**
     * Sets every tab to the normal colour. Callers then recolour the selected tab through its
     * update helper.
     */
    private void resetToggleColors() {
        originalToggle.setTextColor(normalColor);
        brightnessToggle.setTextColor(normalColor);
        contrastToggle.setTextColor(normalColor);
        exposureToggle.setTextColor(normalColor);
        saturationToggle.setTextColor(normalColor);
        temperatureToggle.setTextColor(normalColor);
    }
}
