/*
 * Lets the user rotate a photo preview to straighten it, working on a copy of AppFiles.source
 * written to AppFiles.output. The seek bar drives applyRotation, which combines a cover scale from
 * computeScaleMatrix with a rotation about the view centre and shows the result on the preview.
 * The straightened flag splits the screen into two states: before it is set, the forward button
 * opens the crop screen; after it, the forward button saves and Back restores the original copy. A
 * short tutorial steps from intro to slider to save through the tutorial views, and a preference
 * flag shows it once automatically.
 */
package np.com.njs.autophotos.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import np.com.njs.autophotos.AppFiles;
import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.BitmapLoader;

public class Straighten extends BaseActivity {

    @Bind(R.id.tutorial)
    RelativeLayout tutHolder;

    @Bind(R.id.tut_hand)
    ImageView tutHand;

    @Bind(R.id.tut_button)
    Button tutButton;

    @Bind(R.id.tut_text)
    TextView tutText;

    /**
     * Rotation in degrees; written by applyRotation and reset to zero by resetState.
     */
    float angle = 0;
    float scale = 1f; // maximum scale for no whitespace in cropped rectangle
    Bitmap bitmap;
    SeekBar seekBar;
    TextView angleText;
    ImageView previewView;
    TextView headerText;
    Button forwardButton;

    RelativeLayout previewHolder;
    Matrix rotationMatrix;
    Matrix transformMatrix;
    Matrix finalMatrix;
    /**
     * When true, onResume shows the slider hint after 500 ms.
     */
    boolean tutorialPending = false;
    /**
     * Set only by showDoneButton and cleared by resetState; it picks the branch taken in
     * onNextPressed and onBackPressed.
     */
    private boolean straightened; // is screen in state after 'done'
    /**
     * Width at index 0 and height at index 1, read from the output file; used by
     * computeScaleMatrix(true).
     */
    int[] imageDimensions;
    /**
     * Divisor for the seek bar step value: with a maximum of 600, 600 / 2 / -30 gives -10.
     */
    int angleScale = 30;
    boolean tutorialActive = false;
    int tutorialStep;
    int lastProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so the preview and seek bar layout stays fixed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_straighten);
        ButterKnife.bind(this);

        // resetState reads dimensions from the output file, so it must run only after the copy
        // succeeds; on failure the error dialog is shown and the views are left uninitialised.
        if (copyImageFile()) {
            resetState();
            initViews();
        }

        AdView bannerAd = (AdView) findViewById(R.id.straighten_admob_banner);
        if (bannerAd != null) {
            showBannerAd(bannerAd);
        } else {
            Log.d("BANNER", "NULL!");
        }


        // The preference defaults to true, so the tutorial opens on first use until
        // markTutorialSeen stores false.
        if (shouldShowTutorial())
            showTutorial(getCurrentFocus());
    }

    /**
     * Any exception while copying is reported as insufficient space and yields false.
     */
    private boolean copyImageFile() {
        try {
            FileInputStream fis = new FileInputStream(AppFiles.source);
            FileOutputStream fos = new FileOutputStream(AppFiles.output);
            AppUtils.copy(fis, fos);
            return true;
        } catch (Exception e) {
            new AlertDialog.Builder(this).setMessage(R.string.error_insufficient_space)
                    .setPositiveButton(R.string.common_ok, new ErrorOkListener2(this)).create()
                    .show();
        }
        return false;
    }

    /**
     * Called from onCreate before initViews, when previewView is still null, and again from Back
     * after a save state, when the old preview matrix and animation must be cleared.
     */
    private void resetState() {
        straightened = false;
        rotationMatrix = new Matrix();
        transformMatrix = new Matrix();
        finalMatrix = new Matrix();
        angle = 0f;
        if (previewView != null) {
            previewView.setAnimation(null);
            previewView.setImageMatrix(new Matrix());
        }
        imageDimensions = BitmapLoader.readDimensions(AppFiles.output.getAbsolutePath());
        Log.d("TAG", "");
    }

    private void initViews() {
        headerText = (TextView) findViewById(R.id.text_header);
        forwardButton = (Button) findViewById(R.id.button_forward);
        previewHolder = (RelativeLayout) findViewById(R.id.straighten_relativelayout_previewholder);
        previewView = (ImageView) findViewById(R.id.straighten_imageview_preview);
        seekBar = (SeekBar) findViewById(R.id.straighten_seek);
        angleText = (TextView) findViewById(R.id.straighten_angle);

        headerText.setText(R.string.straighten_title);

        forwardButton.setOnClickListener(new ForwardClickListener2(this));

        // negated progress steps per degree (integer division)
        seekBar.setOnSeekBarChangeListener(new SeekBarListener2(this
                , seekBar.getMax() / 2 / -angleScale));
        // The bar starts disabled; a runnable is posted 100 ms later on a Handler bound to the
        // main thread.
        seekBar.setEnabled(false);
        Handler enablerHandler = new Handler();
        enablerHandler.postDelayed(new EnableSeekRunnable(this, enablerHandler), 100);
    }

    /**
     * Needs a loaded bitmap, because computeScaleMatrix(false) reads its size; postConcat applies
     * the cover scale first and the rotation second.
     */
    private void applyRotation(float angle) {
        this.angle = angle;

        rotationMatrix = new Matrix();
        rotationMatrix.postRotate(this.angle, previewView.getWidth() / 2, previewView.getHeight() / 2);

        transformMatrix = computeScaleMatrix(false);
        transformMatrix.postConcat(rotationMatrix);
        previewView.setImageMatrix(transformMatrix);

        updateAngleText();
    }

    /**
     * Centres the bar at max / 2, the zero-angle position, and turns the forward button back into
     * a skip button.
     */
    private void showSliderHint(int delay) {
        Handler hintHandler = new Handler();
        hintHandler.postDelayed(new SliderHintTask(this), delay);
        seekBar.setProgress(seekBar.getMax() / 2);
        seekBar.setEnabled(true);

        forwardButton.setAnimation(null);
        forwardButton.setText(R.string.common_skip);
        forwardButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
    }

    /**
     * Keeps one digit after the point below ten degrees and two characters more above: 5.25
     * becomes "5.2", -12.5 becomes "12.5" with the sign dropped.
     */
    private void updateAngleText() {
        int decimalPlaces = (angle < 10.0f && angle > -10.0f) ? 1 : 2;
        angleText.setText(String.valueOf(Math.abs(angle)).substring(0, 2 + decimalPlaces));
    }

    private void setGridVisible(boolean visible) {
        if (visible) {
            angleText.setVisibility(View.VISIBLE);
            findViewById(R.id.grids).setVisibility(View.VISIBLE);
            ((BitmapDrawable) findViewById(R.id.grids).getBackground()).setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            ((BitmapDrawable) findViewById(R.id.grids).getBackground()).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            angleText.setVisibility(View.INVISIBLE);
            findViewById(R.id.grids).setVisibility(View.INVISIBLE);
        }

    }

    private boolean shouldShowTutorial() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "straighten_unused", true);
    }

    /**
     * apply() writes the preference asynchronously, so the call does not block the UI thread.
     */
    final void markTutorialSeen() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("straighten_unused", false).apply();
    }

    /**
     * Switches the forward button to a next/done action, so onNextPressed saves instead of
     * cropping.
     */
    final void showDoneButton() {
        straightened = true;
        forwardButton.setText(R.string.common_next);
        forwardButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
        forwardButton.startAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left));
        forwardButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glow_blink));
    }

    /**
     * postConcat onto a fresh identity matrix leaves finalMatrix equal to the current
     * transformMatrix.
     */
    final void commitMatrix() {
        finalMatrix = new Matrix();
        finalMatrix.postConcat(transformMatrix);
    }

    final void openCropScreen() {
        Intent intent = new Intent(this, Crop.class);
        // Request code must match the case in onActivityResult.
        startActivityForResult(intent, 53810464);
    }

    // Release resources
    private void releaseBitmap() {
        if (bitmap != null) {
            previewView.setImageBitmap(null);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            bitmap = null;
        }
    }

    /**
     * First tutorial step: the hand is hidden and IntroNextListener handles the next press.
     */
    @OnClick(R.id.button_help)
    public void showTutorial(View view) {
        tutorialActive = true;
        tutHolder.setVisibility(View.VISIBLE);
        tutButton.setText(R.string.common_next);
        tutText.setText(R.string.tut_straighten_intro);
        tutHand.setVisibility(View.INVISIBLE);
        tutButton.setOnClickListener(new IntroNextListener(this));
    }

    final void showSlideTutorial() {
        RelativeLayout.LayoutParams handLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE; the hand is placed at the bottom centre for the slider step.
        handLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        handLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        tutHand.setLayoutParams(handLayoutParams);
        tutHand.setImageResource(R.drawable.hand_bottomleft_pressed);
        tutHand.setVisibility(View.VISIBLE);
        tutHand.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tut_straighten_slider));
        previewHolder.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tut_straighten_image));

        tutText.setText(R.string.tut_straighten_slide);
        tutButton.setOnClickListener(new SlideTutorialNextListener(this));
    }

    final void showSaveTutorial() {
        RelativeLayout.LayoutParams handLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Final step moves the hand to the top right corner and labels the button Finish.
        handLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        handLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        tutHand.setImageResource(R.drawable.hand_topright_normal);
        tutHand.setLayoutParams(handLayoutParams);
        tutHand.startAnimation(AnimationUtil.pointAnimation(1000L));

        tutText.setText(R.string.tut_straighten_save);
        tutButton.setText(R.string.common_finish);
        tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);

        tutButton.setOnClickListener(new SaveTutorialNextListener(this));
    }

    // compute scale matrix
    public Matrix computeScaleMatrix(boolean reloadAndCompute) {
        double widthDouble = reloadAndCompute ? imageDimensions[0] : bitmap.getWidth();
        double heightDouble = reloadAndCompute ? imageDimensions[1] : bitmap.getHeight();
        double shortSide = (heightDouble > widthDouble) ? widthDouble : heightDouble;
        double longSide = (heightDouble > widthDouble) ? heightDouble : widthDouble;
        // scale so that the rotated image still covers the whole frame
        double theta = Math.toRadians(angle);
        double alpha = (float) Math.atan((longSide / shortSide));
        double beta = alpha - Math.abs(theta);
        double maxRect = (shortSide / 2) / Math.cos(beta);
        double cutRectHyp = Math.sqrt(Math.pow(longSide / 2, 2)
                + Math.pow(shortSide / 2, 2));
        scale = (float) (cutRectHyp / maxRect);

        Matrix scaleMatrix = new Matrix();
        // Scales about the image centre, while applyRotation rotates about the view centre.
        scaleMatrix.postScale(scale, scale, (float) widthDouble / 2,
                (float) heightDouble / 2);
        return scaleMatrix;
    }

    @Override
    protected void onNextPressed() {
        // After done the image is saved in the background; before it, the crop screen opens.
        if (straightened)
            new SaveImageTask2(this).execute();
        else
            openCropScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode) {
            case 53810464:
                // Finishes only when the crop screen returns OK with the "app-finish" action,
                // passing the same result on to this screen's caller.
                if (resultCode == RESULT_OK
                        && resultData.getAction().equals("app-finish")) {
                    AppUtils.log("PP", "Straighten got result.");
                    setResult(RESULT_OK, new Intent("app-finish"));
                    AppUtils.log("PP", "Straighten set result.");
                    finish();
                }
                break;
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open tutorial; in the done state it restores the unrotated copy and
        // re-enables the slider; otherwise it deletes the output copy and leaves.
        if (tutorialActive)
            onClickClose(getCurrentFocus());
        else if (straightened) {
            copyImageFile();
            resetState();
            showSliderHint(0);
        } else {
            AppFiles.output.delete();
            finish();
        }
    }

    @OnClick(R.id.tut_close)
    public void onClickClose(View v) {
        // The runnable is posted with the same 500 ms delay as the hide animation, so it runs when
        // the fade ends.
        Handler closeHandler = new Handler();
        closeHandler.postDelayed(new CloseTutorialRunnable3(this), 500);
        tutHolder.startAnimation(AnimationUtil.hideAnimation(500L));
    }

    @Override
    protected void onPause() {
        // The bitmap is released each time the screen is paused, so the preview holds none while
        // paused.
        releaseBitmap();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves at once if the Controller reports it was cleared; the screen is tracked on every
        // resume.
        if (Controller.getInstance().isCleared())
            finish();
        else if (tutorialPending)
            showSliderHint(500);
        trackScreen(getLocalClassName());

    }

}
