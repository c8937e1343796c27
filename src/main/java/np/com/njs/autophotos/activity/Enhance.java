/*
 * Photo enhancement screen: it restores a working copy of the image from the original, shows it as
 * a preview and lets the user pick one of six adjustments and set it with a slider. Slider values
 * are kept per effect relative to the slider's midpoint. updatePreview turns the selected effect's
 * value into a color matrix and applies it to the preview as a filter. Applying an effect folds
 * its matrix into contrastMatrix, which accumulates every applied adjustment and is handed to
 * SaveImageTask on save. A step-by-step tutorial overlay is driven by helper listener and runnable
 * classes that call back into the showTutorial* methods.
 */
package np.com.njs.autophotos.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import np.com.njs.autophotos.AppFiles;
import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.BitmapLoader;
import np.com.njs.autophotos.util.ColorMatrices;
import np.com.njs.autophotos.util.ImageConfig;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Enhance extends BaseActivity {
    /**
     * Half the slider maximum, so a stored effect value of 0 sits at the slider's centre; for
     * example, with a maximum of 200 the offset is 100, and a value of -30 is shown as progress
     * 70. It is static and set in initState.
     */
    protected static int previewOffset;
    @Bind(R.id.text_header) TextView activityTitle;
    @Bind(R.id.enhance_button_apply) ImageButton applyButton;
    @Bind(R.id.enhance_button_cancel) ImageButton cancelButton;
    @Bind(R.id.enhance_textview_type) TextView enhanceType;
    @Bind(R.id.enhance_preview) ImageView imagePreview;
    @Bind(R.id.enhance_seekbar_value) SeekBar enhanceSlider;
    @Bind(R.id.enhance_rl_seekbar) RelativeLayout rlSeekbar;
    @Bind(R.id.enhance_rl_effects) RelativeLayout rlEffects;
    @Bind(R.id.enhance_ll_effects) LinearLayout llButtons;
    @Bind(R.id.button_forward) Button btnForward;
    @Bind(R.id.tutorial) RelativeLayout tutHolder;
    @Bind(R.id.tut_hand) ImageView tutHand;
    @Bind(R.id.tut_button) Button tutButton;
    @Bind(R.id.tut_text) TextView tutText;

    boolean enhanceFlag = false;

    private Bitmap previewBitmap;
    /**
     * Holds the index of each effect applied so far. Saving only checks whether it is empty, to
     * decide between writing the image and moving straight on.
     */
    private ArrayList history;
    /**
     * Matrix for the adjustment currently being set on the slider, rebuilt by updatePreview and
     * folded into contrastMatrix by applyEffect.
     */
    private ColorMatrix effectMatrix;
    /**
     * Identity matrix from initState, composed first in every preview filter.
     */
    ColorMatrix baseMatrix;
    /**
     * Running product of all applied effects in the order they were applied; it is passed to
     * SaveImageTask and reset in finishEnhance.
     */
    ColorMatrix contrastMatrix;
    PhotoViewAttacher photoZoomer;
    String[] effectNames;

    /**
     * These indices are used both to read effectValues and to look up effectNames, so the
     * enhance_types array must list the effect names in this order.
     */
    private final int effectBrightness = 0;
    private final int effectContrast = 1;
    private final int effectExposure = 2;
    private final int effectSaturation = 3;
    private final int effectShadow = 4;
    private final int effectHue = 5;
    int selectedEffect = 0;

    /**
     * Value each effect returns to after apply or cancel. There are seven slots, while indices 0
     * to 5 are the ones in use.
     */
    private int[] initialValues = { 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Current value per effect, relative to the slider centre; slider progress is always this
     * value plus previewOffset.
     */
    int[] effectValues = { 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Reused for every preview update so no new matrix is allocated on each slider move.
     */
    ColorMatrix previewMatrix = new ColorMatrix();
    boolean tutorialShowing = false;

    /**
     * Clearing the flag stops onCreate from opening the tutorial automatically on later visits.
     */
    final void markEnhanceUsed() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("enhance_unused", false).apply();
    }

    /**
     * Defaults to true, so the tutorial opens on the first visit, before markEnhanceUsed has ever
     * written the key.
     */
    private boolean isEnhanceUnused() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("enhance_unused", true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // finish does not return early here, so the screen is still tracked on this pass.
        if (Controller.getInstance().isCleared()) {
            finish();
        }
        trackScreen(getLocalClassName());
    }

    /**
     * Copies the original image file to the working file.
     */
    final void copyImageFile() {
        // Overwrites the working file with the original, dropping any changes written to it
        // earlier. A copy failure shows an error dialog instead of throwing. Each stream is closed
        // in its own try, so a failure closing the input still lets the output close.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(AppFiles.original);
            out = new FileOutputStream(AppFiles.working);
            AppUtils.copyStream(in, out);
        } catch (Exception e) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_insufficient_space)
                    .setPositiveButton(R.string.common_ok,
                            new DismissDialogListener(this))
                    .create().show();
        } finally {
            try { if (in != null) in.close(); } catch (final Exception e) { e.printStackTrace(); }
            try { if (out != null) out.close(); } catch (final Exception e) { e.printStackTrace(); }
        }
    }

    private void initState() {
        // The zoom attacher must exist before setupUi, because loadPreviewImage calls it after
        // setting the bitmap.
        photoZoomer = new PhotoViewAttacher(imagePreview);
        effectNames = getResources().getStringArray(R.array.enhance_types);

        // Must run before setupUi, which uses the offset to place the slider at its starting
        // position.
        previewOffset = enhanceSlider.getMax() / 2;
        history = new ArrayList();
        effectMatrix = new ColorMatrix();
        baseMatrix = new ColorMatrix();
        contrastMatrix = new ColorMatrix();
    }

    private void setupUi() {
        activityTitle.setText(R.string.enhance_title);
        loadPreviewImage();

        // selectedEffect starts at 0, so the label first shows the brightness name.
        enhanceType.setText(effectNames[selectedEffect]);
        btnForward.setText(R.string.common_save);
        btnForward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
        btnForward.setOnClickListener(new ApplyClickListener(this));
        enhanceSlider.setProgress(effectValues[selectedEffect] + previewOffset);
        enhanceSlider.setOnSeekBarChangeListener(new SeekBarListener(this));

        final Animation buttonsAnimation = AnimationUtil.createAnimation(2000L);
        llButtons.startAnimation(buttonsAnimation);
    }

    private void loadPreviewImage() {
        try {
            // A null bitmap is turned into an exception so that load errors and missing images
            // both end in the same dialog, whose listener handles the unusable photo.
            previewBitmap = BitmapLoader.load(AppFiles.working, true, ImageConfig.defaultConfig);
            if (previewBitmap == null) {
                throw new IllegalStateException("Null image");
            }

            imagePreview.setImageBitmap(previewBitmap);
            imagePreview.startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            photoZoomer.k();

        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_photo_unusable)
                    .setPositiveButton(R.string.common_ok, new ErrorDialogListener(this))
                    .create().show();
        }
    }



    /**
     * Set given filter as the selected filter
     */
    @OnClick({ R.id.enhance_button_brightness, R.id.enhance_button_contrast,
            R.id.enhance_button_exposure, R.id.enhance_button_saturation,
            R.id.enhance_button_shadow, R.id.enhance_button_hue })
    public void setEffect(View view) {
        // Switches the bottom area from the effect buttons and Save to the slider panel;
        // applyOrCancel switches it back.
        rlEffects.setVisibility(View.GONE);
        btnForward.setVisibility(View.GONE);
        rlSeekbar.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
        rlSeekbar.setVisibility(View.VISIBLE);

        // An unrecognised id leaves the previous selection in place, so the label below still
        // shows a valid name.
        switch(view.getId()) {
        case R.id.enhance_button_brightness:
            selectedEffect = effectBrightness;
            break;
        case R.id.enhance_button_contrast:
            selectedEffect = effectContrast;
            break;
        case R.id.enhance_button_exposure:
            selectedEffect = effectExposure;
            break;
        case R.id.enhance_button_saturation:
            selectedEffect = effectSaturation;
            break;
        case R.id.enhance_button_shadow:
            selectedEffect = effectShadow;
            break;
        case R.id.enhance_button_hue:
            selectedEffect = effectHue;
            break;
            default:
                break;
        } // End filter switch

        enhanceType.setText(effectNames[selectedEffect]);
    }

    @OnClick({ R.id.enhance_button_apply, R.id.enhance_button_cancel })
    public void applyOrCancel(View view) {
        // Whichever button was pressed, the effect list and Save come back first; only then does
        // the id decide between keeping or discarding the adjustment.
        rlSeekbar.setVisibility(View.GONE);
        rlEffects.startAnimation(AnimationUtils
                .loadAnimation(getApplicationContext(), android.R.anim.fade_in));
        rlEffects.setVisibility(View.VISIBLE);
        btnForward.startAnimation(AnimationUtils
                .loadAnimation(getApplicationContext(), android.R.anim.fade_in));
        btnForward.setVisibility(View.VISIBLE);
        switch (view.getId()) {
        case R.id.enhance_button_apply:
            applyEffect();
            break;
        case R.id.enhance_button_cancel:
            revertEffect();
            break;
            default:
                break;
        } // End switch
    }


    public void updatePreview() {
        // Only the selected effect's value is read, so the preview shows a single unapplied
        // adjustment at a time.
        final int progress = effectValues[selectedEffect];
        switch (selectedEffect) {
        case effectBrightness:
            effectMatrix = ColorMatrices.brightness(progress);
            break;
        case effectContrast:
            effectMatrix = ColorMatrices.contrast(progress);
            break;
        case effectExposure:
            effectMatrix = ColorMatrices.exposure(progress, previewOffset);
            break;
        case effectSaturation:
            effectMatrix = ColorMatrices.saturation(progress);
            break;
        case effectShadow:
            effectMatrix = ColorMatrices.shadow(progress);
            break;
        case effectHue:
            effectMatrix = ColorMatrices.hue(progress);
            break;
        // For an unknown index the method returns before touching the filter, so the preview keeps
        // its last state.
        default:
            AppUtils.log("PP", "Unknown filter");
            return;
        } // End switch
        // postConcat puts effectMatrix after baseMatrix, so the base transform is applied to the
        // colors first and the effect second.
        previewMatrix.set(baseMatrix);
        previewMatrix.postConcat(effectMatrix);
        imagePreview.setColorFilter(new ColorMatrixColorFilter(previewMatrix));
    }

    private void applyEffect() {
        // Record the applied effect in the history.
        history.add(selectedEffect);
        AppUtils.log("PP", "Saved history- " + effectNames[selectedEffect] + ": " + effectValues[selectedEffect]);

        // Apply current effectMatrix to the previous and reset preview
        contrastMatrix.postConcat(effectMatrix);

        final float[] array = contrastMatrix.getArray();
        String colorStr = "Final color matrix: ";
        for (final float v : array) {
            colorStr = colorStr + v + ", ";
        }
        AppUtils.log("PP", colorStr);

        // Show the accumulated color matrix on the preview
        imagePreview.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
        imagePreview.setColorFilter(new ColorMatrixColorFilter(contrastMatrix));

        // Resets the slider for this effect after its matrix is folded in, so the next adjustment
        // of the same effect starts again from the centre.
        revertEffect();
    }

    private void revertEffect() {
        // Only the selected effect is reset. With an initial value of 0 and an offset of 100, the
        // slider goes back to progress 100.
        effectValues[selectedEffect] = initialValues[selectedEffect];
        enhanceSlider.setProgress(effectValues[selectedEffect] + previewOffset);
    }

    /**
     * Each tutorial step moves the hand to a screen corner, swaps its image and text, and gives
     * tutButton the listener for that step.
     */
    final void showTutorialChoose() {
        final RelativeLayout.LayoutParams tutHandLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tutHand.setLayoutParams(tutHandLp);
        tutHand.setImageResource(R.drawable.hand_bottomleft_pressed);
        tutHand.startAnimation(AnimationUtil.createAnimation(1000L));
        tutText.setText(R.string.tut_enhance_choose);
        tutButton.setOnClickListener(new TutorialChooseListener(this));
    }

    final void showTutorialValue() {
        final RelativeLayout.LayoutParams tutHandLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tutHand.setLayoutParams(tutHandLp);
        tutHand.setImageResource(R.drawable.hand_bottomleft_normal);
        tutHand.startAnimation(AnimationUtil.createAnimation(1000L));
        tutText.setText(R.string.tut_enhance_value);
        tutButton.setOnClickListener(new TutorialValueListener(this));
        // The runnable is posted one second later; meanwhile setEffect opens the slider straight
        // away, so the value step has the slider on screen.
        new Handler().postDelayed(new TutorialValueRunnable(this), 1000L);
        // Open the brightness slider so the value step has something to point at
        setEffect(findViewById(R.id.enhance_button_brightness));
    }

    final void showTutorialApply() {
        final RelativeLayout.LayoutParams tutHandLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tutHand.setLayoutParams(tutHandLp);
        tutHand.setImageResource(R.drawable.hand_bottomright_pressed);
        tutHand.startAnimation(AnimationUtil.createAnimation(1000L));
        tutText.setText(R.string.tut_enhance_apply);
        tutButton.setOnClickListener(new TutorialApplyListener(this));
    }

    final void showTutorialSave() {
        final RelativeLayout.LayoutParams tutHandLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tutHand.setLayoutParams(tutHandLp);
        tutHand.setImageResource(R.drawable.hand_topright_pressed);
        tutHand.startAnimation(AnimationUtil.createAnimation(1000L));
        // This last step changes the tutorial button to a finish button with a done icon.
        tutButton.setText(R.string.common_finish);
        tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
        tutText.setText(R.string.tut_enhance_save);
        tutButton.setOnClickListener(new TutorialSaveListener(this));
        // Close the slider opened during the value step
        applyOrCancel(cancelButton);
    }

    protected void finishEnhance() {
        // The accumulated matrix is cleared before leaving, so the adjustments are not carried
        // into a later pass through this screen.
        contrastMatrix = new ColorMatrix();
        startActivity(new Intent(this, SinglePhotoReady.class));
    }

    public void saveEnhancedImage() {
        // When nothing has been applied, no image is written and the screen moves straight on.
        if (history.size() == 0) {
            finishEnhance();
        } else {
            new SaveImageTask(this, contrastMatrix).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tutorial, then cancels an open slider, and only otherwise
        // leaves the screen.
        if (tutorialShowing) {
            onClickClose(getCurrentFocus());
        } else if (rlSeekbar.getVisibility() == View.VISIBLE) {
            // With the slider open, the working copy is restored from the original, and then the
            // current adjustment is cancelled as if cancel had been pressed.
            copyImageFile(); // restore the working copy from the original image
            applyOrCancel(findViewById(R.id.enhance_button_cancel));
        } else {
            // Leaving removes the working and temp files; an error there is printed and the screen
            // still finishes.
            try {
                AppFiles.working.delete();
                AppFiles.temp.delete();
            } catch (final Exception e) { e.printStackTrace(); }
            finish();
        }
    }

    @OnClick(R.id.button_help)
    public void showTutorial(View v) {
        // The flag makes the back button close the tutorial instead of acting on the screen below
        // it.
        tutorialShowing = true;
        tutHolder.setVisibility(View.VISIBLE);

        // The intro hand sits centred at the bottom
        final RelativeLayout.LayoutParams tutHandLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tutHandLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        tutText.setText(R.string.tut_enhance_intro);
        tutHand.setVisibility(View.VISIBLE);
        tutHand.setLayoutParams(tutHandLp);
        tutHand.startAnimation(AnimationUtil.createAnimation(100L));

        tutButton.setText(R.string.common_next);
        tutButton.setOnClickListener(new TutorialNextListener(this));

        // The runnable is posted after the same 100 ms used for the hand animation.
        new Handler().postDelayed(new ShowTutorialRunnable(this), 100L);
    }

    @OnClick(R.id.tut_close)
    public void onClickClose(View v) {
        // The runnable is delayed by the same 500 ms as the fade-out, so it runs once the overlay
        // has faded.
        new Handler().postDelayed(new CloseTutorialRunnable(this), 500L);
        tutHolder.startAnimation(AnimationUtil.createFadeOutAnimation(500L));
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enhance);
        // Views must be bound before initState and setupUi, which both read the bound fields.
        ButterKnife.bind(this);

        // The working file is restored before setupUi loads it, so every visit starts from the
        // original image.
        copyImageFile();
        initState();
        setupUi();

        AdView mAdView = (AdView) findViewById(R.id.enhance_admob_banner);
        // The banner is loaded only if the layout contains it; otherwise a debug line is logged.
        if (mAdView != null) loadBanner(mAdView);
        else Log.d("BANNER", "NULL!");

        // getCurrentFocus may return null here, which does no harm because showTutorial never
        // reads its argument.
        if (isEnhanceUnused()) showTutorial(getCurrentFocus());
    }

}
