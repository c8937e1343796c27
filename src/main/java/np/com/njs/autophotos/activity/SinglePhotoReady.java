/*
 * Shows the prepared photo for one copy. On create it reads the photo's pixel size into
 * PhotoSettings, sets up the header and finish button, loads a preview, asks for a file name, and
 * opens the tutorial while the "helper_unused" preference is still true. The border button opens a
 * color picker until a color has been picked. The background buttons open BgActivity when the
 * background-removal purchase is owned, and show the purchase info otherwise. After BgActivity
 * returns OK, the preview and later background edits use the background-free file. Each tutorial
 * step swaps the text, the hand and the next-button listener.
 */
package np.com.njs.autophotos.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chiralcode.colorpicker.ColorPickerDialog;
import com.google.android.gms.ads.AdView;

import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.PhotoFiles;
import np.com.njs.autophotos.PhotoSettings;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.extras.BgActivity;
import np.com.njs.autophotos.iap.Skus;
import np.com.njs.autophotos.util.Animations;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.ImageSizes;
import np.com.njs.autophotos.util.ImageUtils;

public class SinglePhotoReady extends BaseActivity {
  @Bind(R.id.imagePreviewForPrint) ImageView mImageView;
  @Bind(R.id.button_forward) Button forwardButton;
  @Bind(R.id.btn_add_border) Button addBorderButton;
  @Bind(R.id.text_header) TextView activityTitle;
  @Bind(R.id.tutorial) RelativeLayout tutHolder;
  @Bind(R.id.tut_hand) ImageView tutHand;
  @Bind(R.id.tut_button) Button tutButton;
  @Bind(R.id.tut_text) TextView tutText;
  /**
   * Set in showRenameDialog to the id string, an underscore and a timestamp.
   */
  String fileName;
  /**
   * Once true, the border button does nothing. Within this class it is set only through
   * markColorPicked.
   */
  private boolean colorPicked = false;
  /**
   * Written by loadPreview and displayed by ShowPreviewRunnable on the UI thread.
   */
  Bitmap previewBitmap;
  uk.co.senab.photoview.d photoViewHelper;
  final int modeDefault = 0;
  final int modeAlternate = 1;
  /**
   * Set after BgActivity returns OK. It selects photoNoBg both for the preview and for the next
   * BgActivity run.
   */
  boolean bgRemoved = false;
  boolean helperShown = false;
  /**
   * Makes Back close the tutorial instead of the screen; showTutorial sets it.
   */
  boolean tutorialShown = false;

  /**
   * The dialog starts on the suggested color and passes the choice to BorderColorListener.
   */
  @OnClick(R.id.btn_add_border) public void onClickBorderButton(View v) {
    if (!colorPicked) {
      ColorPickerDialog cpd =
          new ColorPickerDialog(this, PhotoSettings.suggestedColor, new BorderColorListener(this));
      cpd.show();
    }
  }

  private void startTask(int mode) {
    new PhotoLoadTask(SinglePhotoReady.this).execute(mode);
  }

  /**
   * Decodes photoNoBg when alternateColor is true, else the original photo, at the preview size.
   * runOnUiThread runs the display step at once when already on the UI thread and queues it
   * otherwise.
   */
  private void loadPreview(boolean alternateColor) {
    Log.d("DENSITY", "dpiScale: " + getResources().getDisplayMetrics().density);
    previewBitmap = ImageUtils.loadBitmap(alternateColor ? PhotoFiles.photoNoBg : PhotoFiles.photo, true,
        ImageSizes.preview);
    runOnUiThread(new ShowPreviewRunnable(this));
  }

  private void startProcessTask(int mode) {
    new ProcessPhotoTask(this).execute(mode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_copy);
    ButterKnife.bind(this);
    loadImageDimensions();
    setupHelperViews();
    loadPreview(false);
    showRenameDialog();
    setupAdView((AdView) findViewById(R.id.helper_admob_banner));
    initBase();
    // getCurrentFocus may return null this early; showTutorial does not read its argument.
    if (isHelperPending()) {
      showTutorial(getCurrentFocus());
    }
  }

  /**
   * Clears the flag that isHelperPending reads, so the tutorial no longer opens by itself on
   * create.
   */
  final void markHelperSeen() {
    PreferenceManager.getDefaultSharedPreferences(this)
        .edit()
        .putBoolean("helper_unused", false)
        .apply();
  }

  /**
   * Returns true until markHelperSeen has stored false, including when the key has never been
   * written.
   */
  private boolean isHelperPending() {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("helper_unused", true);
  }

  private void loadImageDimensions() {
    // Index 0 is taken as the width and index 1 as the height.
    int[] dem3 = ImageUtils.getImageSize(PhotoFiles.photo.getAbsolutePath());
    PhotoSettings.imageWidth = dem3[0];
    PhotoSettings.imageHeight = dem3[1];
  }

  private void setupHelperViews() {
    activityTitle.setText(R.string.helper_title);
    forwardButton.setText(R.string.common_finish);
    forwardButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
    // The forward button becomes a finish button with a done icon and its own listener.
    forwardButton.setOnClickListener(new FinishClickListener(this));
    // Without the background-removal purchase, the subheader shows the suggested color by name and
    // swatch; with the purchase, it is hidden.
    if (!isPurchased(Skus.bgRemoval)) {
      ((TextView) findViewById(R.id.helper_subheader_text)).setText(
          String.format(getString(R.string.helper_suggested_color), PhotoSettings.suggestedColorName));
      findViewById(R.id.helper_subheader_color).setBackgroundColor(PhotoSettings.suggestedColor);
    } else {
      findViewById(R.id.helper_subheader).setVisibility(View.GONE);
    }
  }

  final void markColorPicked() {
    colorPicked = true;
  }

  @OnClick(R.id.tut_close) public void onClickClose(final View v) {
    final Handler handler = new Handler();
    // The delay matches the 500 ms fade below, so CloseTutorialRunnable runs as the fade ends.
    handler.postDelayed(new CloseTutorialRunnable(this), 500);
    tutHolder.startAnimation(Animations.fadeOut(500));
  }

  @Override protected void onResume() {
    super.onResume();
    // finish does not stop this method, so trackScreen still runs on a cleared controller.
    if (Controller.getInstance().isCleared()) {
      finish();
    }
    trackScreen(getLocalClassName());
  }

  @OnClick({ R.id.btn_change_bg, R.id.helper_subheader }) public void setBgRemoval(View v) {
    if (isPurchased(Skus.bgRemoval)) {
      Intent bgRemover = new Intent(this, BgActivity.class);
      // Sends the newest version of the photo: the background-free file after a removal, else the
      // original.
      bgRemover.putExtra("bg_file_path",
          bgRemoved ? PhotoFiles.photoNoBg.getAbsolutePath() : PhotoFiles.photo.getAbsolutePath());
      // result is handled in onActivityResult
      startActivityForResult(bgRemover, 221976);
    } else {
      trackEvent(getLocalClassName(), "Tried to remove background.");
      showPurchaseInfo(SinglePhotoReady.this, R.drawable.info_bg, Skus.bgRemoval,
          getString(R.string.youtube_bg_simple));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 221976) {
      // Any other request code, or a result other than OK, leaves the preview as it was and goes
      // straight to the superclass.
      if (resultCode == RESULT_OK) {
        bgRemoved = true;
        loadPreview(bgRemoved);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    if (tutorialShown) {
      // With the tutorial open, Back fades the tutorial out instead of leaving the screen.
      onClickClose(getCurrentFocus());
    } else {
      finish();
    }
  }

  @OnClick(R.id.button_help) public void showTutorial(View v) {
    tutorialShown = true;
    tutHolder.setVisibility(View.VISIBLE);
    tutText.setText(R.string.tut_helper_intro);
    // The intro step has no pointer, so the hand stays hidden until a later step shows it.
    tutHand.setVisibility(View.INVISIBLE);
    tutButton.setText(R.string.common_next);
    tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
    tutButton.setOnClickListener(new IntroTutorialListener(this));
  }

  final void showRenameDialog() {
    if (bgRemoved) {
      Controller.getInstance().clear();
      finish();
    }
    // setSelectAllOnFocus below lets typing replace this default name whole.
    fileName = getString(R.string.common_id) + "_" + AppUtils.getTimestamp(false);
    AlertDialog.Builder renameDialog = new AlertDialog.Builder(this);
    LayoutInflater li = getLayoutInflater();
    View dialogView = li.inflate(R.layout.dialog_rename_image, null);
    EditText editTxt = (EditText) dialogView.findViewById(R.id.rename_filename);
    editTxt.setSelectAllOnFocus(true);
    editTxt.setText(fileName);
    renameDialog.setView(dialogView);
    // The dialog has only a save button, and its listener gets the EditText so it can read the
    // name as edited.
    renameDialog.setPositiveButton(R.string.print_save, new RenameSaveListener(this, editTxt));
    renameDialog.setTitle(R.string.print_filename);
    AlertDialog dialog = renameDialog.create();
    dialog.show();
  }

  /**
   * Puts the hand at the bottom centre, fades it in over 1000 ms, and points the Next button at
   * the following step.
   */
  final void showBorderTutorial() {
    RelativeLayout.LayoutParams handLayout =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    handLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    handLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    tutHand.setVisibility(View.VISIBLE);
    tutHand.setLayoutParams(handLayout);
    tutHand.setImageResource(R.drawable.hand_topleft_normal);
    tutHand.startAnimation(Animations.fadeIn(1000));
    tutText.setText(R.string.tut_helper_border);
    tutButton.setOnClickListener(new BorderTutorialListener(this));
  }

  /**
   * Changes only the text and listener; the hand keeps the position and image left by the previous
   * call.
   */
  final void showBackTutorial() {
    tutText.setText(R.string.tut_helper_back);
    tutButton.setOnClickListener(new BackTutorialListener(this));
  }

  /**
   * Same placement as the border step, but with the top-right hand image and the background text.
   */
  final void showBackgroundTutorial() {
    RelativeLayout.LayoutParams handLayout =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    handLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    handLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    tutHand.setVisibility(View.VISIBLE);
    tutHand.setLayoutParams(handLayout);
    tutHand.setImageResource(R.drawable.hand_topright_normal);
    tutHand.startAnimation(Animations.fadeIn(1000));
    tutText.setText(R.string.tut_helper_background);
    tutButton.setOnClickListener(new BackgroundTutorialListener(this));
  }

  /**
   * Moves the hand to the top right and turns the Next button into Finish with a done icon. It
   * does not set the hand visible, so it relies on an earlier step having done so.
   */
  final void showFinishTutorial() {
    RelativeLayout.LayoutParams handLayout =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    handLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    handLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    tutHand.setLayoutParams(handLayout);
    tutHand.setImageResource(R.drawable.hand_topright_pressed);
    tutHand.startAnimation(Animations.fadeIn(1000));
    tutButton.setText(R.string.common_finish);
    tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
    tutText.setText(R.string.tut_helper_finish);
    tutButton.setOnClickListener(new FinishTutorialListener(this));
  }
}
