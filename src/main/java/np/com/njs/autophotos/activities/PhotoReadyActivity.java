/*
 * Shows the finished photo on the last wizard step, checks it against the expected frame size and
 * background colour, and lets the user save it, go back to resize, or send it to the background
 * remover. onCreate copies the enhanced image into a working file, wires the buttons and starts
 * loading a rewarded ad. onAfterResume then loads a scaled preview and runs the size and
 * background checks on short delays. The usingAltFile flag picks whether the preview, size check,
 * save dialog and remover use bgRemovedFile or borderBgFile. Saving goes through SaveImageDialog,
 * whose callbacks land back here, and background removal is unlocked by a purchase, pro status or
 * an earned reward.
 */
package np.com.njs.autophotos.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.calrivel.global.snippets.WebViewActivity;
import io.calrivel.global.views.CustomCheckView;
import io.calrivel.global.views.WizardProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.AppState;

import core.Analytics;

import logging.StateLog;

import model.SaveResult;

import n3.AdRequestFactory;
import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.Dialogs;
import n3.ImageProcessors;

import p3.DefaultValues;

import p4.ProductIds;

import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Raw;
import res.Strings;

import ui.SaveImageDialog;

import util.AppUtils;
import util.ViewAnimations;

import np.com.njs.autophotos.IapController;

public class PhotoReadyActivity extends BaseActivity implements SaveImageDialog.Listener {
   ImageView previewImage;
   Button forwardButton;
   Button helpButton;
   TextView titleText;
   TextView descriptionText;
   RelativeLayout headerLayout;
   RelativeLayout bgRemovalLayout;
   RelativeLayout bottomLayout;
   CustomCheckView sizeCheck;
   CustomCheckView bgCheck;
   LinearLayout optionsLayout;
   LinearLayout buttonsLayout;
   /**
    * The preview box is square: initViews copies the width dimension into both fields, and they
    * bound the scaled decode in loadPreviewImage.
    */
   float previewHeight;
   float previewWidth;
   /**
    * Scaled copy of the working file shown in previewImage and sampled by checkBorderClean; it is
    * recycled before the full-size save decode and in onDestroy.
    */
   private Bitmap previewBitmap;
   /**
    * Result of the last border check; it decides whether saving first warns about the background
    * and whether the removal banner appears.
    */
   private boolean backgroundClean = false;
   /**
    * When true, loads and the remover use bgRemovedFile instead of borderBgFile, and the forward
    * button saves and finishes directly.
    */
   private boolean usingAltFile = false;
   /**
    * Set once the remover returns OK or a save succeeds; it makes the back button ask for
    * confirmation.
    */
   private boolean bgChanged = false;
   private String savedPath;
   /**
    * Stays null until a load succeeds; reward offers are skipped while it is null.
    */
   RewardedAd rewardedAd;

   /**
    * Must run after setContentView, since every lookup below reads the inflated layout.
    */
   private void initViews() {
      this.previewWidth = this.getResources().getDimension(Dimens.previewSize);
      this.previewHeight = this.previewWidth;
      this.headerLayout = (RelativeLayout)this.findViewById(Ids.header);
      this.previewImage = (ImageView)this.findViewById(Ids.previewImage);
      this.forwardButton = (Button)this.findViewById(Ids.forwardButton);
      this.helpButton = (Button)this.findViewById(Ids.helpButton);
      this.titleText = (TextView)this.findViewById(Ids.titleText);
      this.descriptionText = (TextView)this.findViewById(Ids.descriptionText);
      this.bgRemovalLayout = (RelativeLayout)this.findViewById(Ids.bgRemovalLayout);
      this.sizeCheck = (CustomCheckView)this.findViewById(Ids.sizeCheck);
      this.bgCheck = (CustomCheckView)this.findViewById(Ids.bgCheck);
      this.optionsLayout = (LinearLayout)this.findViewById(Ids.optionsLayout);
      this.bottomLayout = (RelativeLayout)this.findViewById(Ids.bottomLayout);
      this.buttonsLayout = (LinearLayout)this.findViewById(Ids.buttonsLayout);
      // Hidden until the delayed checks in onAfterResume make it visible again.
      this.forwardButton.setVisibility(View.INVISIBLE);
      this.forwardButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " forwardButton  click ");
            StateLog.recordState(PhotoReadyActivity.this, StateLog.States.singleSaveButton);
            PhotoReadyActivity.this.askUserForSaving(view);
         }
      });
      this.helpButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " helpButton  click ");
            Intent intent = new Intent(PhotoReadyActivity.this, WebViewActivity.class);
            // The fragment makes the help page open at its printing section.
            intent.putExtra(WebViewActivity.urlKey, PhotoReadyActivity.this.getString(Strings.helpUrl) + "#concept_printing");
            intent.putExtra(WebViewActivity.titleKey, PhotoReadyActivity.this.getString(Strings.helpTitle));
            PhotoReadyActivity.this.startActivity(intent);
         }
      });
      this.bgRemovalLayout.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " subHeader  click ");
            StateLog.recordState(PhotoReadyActivity.this, StateLog.States.singleSubheaderButton);
            // Each entry point stores its own tag here, such as "readybanner", "readychange" or
            // "readyprompt", before a purchase flow can start.
            AppState.purchaseSource = "readybanner";
            PhotoReadyActivity.this.setBgRemoval(view);
         }
      });
   }

   protected void loadContent() {
      throw new AbstractMethodError();
   }

   /**
    * Copies enhancedFile into borderBgFile so the remover edits the copy and enhancedFile stays
    * untouched. On any failure it shows a dialog that cannot be cancelled and whose OK finishes
    * the activity, or a toast if the dialog cannot be shown, and returns false so onCreate skips
    * the rest of setup.
    */
   private boolean createWorkingCopies() {
      try {
         // Try-with-resources closes both streams even if the copy throws, and opening the output
         // stream replaces any earlier borderBgFile content.
         try (FileInputStream in = new FileInputStream(AppState.Files.enhancedFile); FileOutputStream out = new FileOutputStream(AppState.Files.borderBgFile)) {
            AppUtils.copyStream(in, out);
         }
         CrashReporter.log("fnfe enhanced ex: " + AppState.Files.enhancedFile.exists());
         CrashReporter.log("fnfe borderbg ex: " + AppState.Files.borderBgFile.exists());
         return true;
      } catch (Exception e) {
         CrashReporter.logException(e, "PhotoReadyActivity createCopy exception");
         CrashReporter.report(e);

         try {
            (new AlertDialog.Builder(this)).setCancelable(false).setMessage(Strings.photoProcessError).setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialogInterface, int i) {
                  CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " sorry photo could not be processed dialogue positive button  click ");
                  PhotoReadyActivity.this.finish();
               }
            }).create().show();
         } catch (Exception e1) {
            Toast.makeText(this.getApplicationContext(), Strings.photoProcessError, Toast.LENGTH_SHORT).show();
         }

         return false;
      }
   }


   /**
    * The preview bitmap is freed first so the full-size decode does not sit in memory beside it.
    * onCancelled and the unsaved branch of onSaved reload the preview afterwards.
    */
   private void openPhotoDialog() {
      this.previewImage.setImageBitmap(null);
      ImageProcessors.recycleBitmap(this.previewBitmap);
      this.previewBitmap = null;
      // Decodes a separate full-size bitmap for the dialog rather than reusing the preview-sized
      // one.
      Bitmap source = ImageProcessors.decodeFile(this.usingAltFile ? AppState.Files.bgRemovedFile : AppState.Files.borderBgFile, true, BitmapConfigs.ARGB_8888_CONFIG);

      try {
         (new SaveImageDialog(this, true)).showFor(source, null, AppUtils.getIdPhotosDir(), this);
      } catch (Exception e) {
         CrashReporter.logException(e, this.getLocalClassName() + " initPhotoDialog exception");
         CrashReporter.report(e);
      }

   }

   // Counts opaque pixels near both top corners that differ from the expected background colour.
   private boolean checkBorderClean() {
      int count = 0;
      int borderSize = 10;
      int x;
      int y;
      int value;
      // The left corner covers x and y from 10 to 20 inclusive, which is 11 by 11, or 121 pixels.
      // The outer condition stops scanning columns once more than 10 hits are counted.
      for(x = borderSize; x <= 20 && count <= 10; ++x) {
         for(y = borderSize; y <= 20; ++y) {
            value = this.previewBitmap.getPixel(x, y);
            // Transparent pixels never count. A pixel counts when any channel differs from
            // DefaultValues.backgroundColor by more than 15. For example, red 200 against 220 differs
            // by 20 and counts; 210 against 220 does not.
            if ((value >>> 24 != 0) && (Math.abs(Color.red(value) - Color.red(DefaultValues.backgroundColor)) > 15 || Math.abs(Color.green(value) - Color.green(DefaultValues.backgroundColor)) > 15 || Math.abs(Color.blue(value) - Color.blue(DefaultValues.backgroundColor)) > 15)) {
               ++count;
            }
         }
      }
      // The right corner mirrors the left, from width minus 20 to width minus 10. The bitmap must
      // be at least 21 pixels wide and high, or getPixel throws.
      for (x = this.previewBitmap.getWidth() - 20; x <= this.previewBitmap.getWidth() - 10; ++x) {
         for (y = borderSize; y <= 20; ++y) {
            value = this.previewBitmap.getPixel(x, y);
            if ((value >>> 24 != 0) && (Math.abs(Color.red(value) - Color.red(DefaultValues.backgroundColor)) > 15 || Math.abs(Color.green(value) - Color.green(DefaultValues.backgroundColor)) > 15 || Math.abs(Color.blue(value) - Color.blue(DefaultValues.backgroundColor)) > 15)) {
               ++count;
            }
         }
         if (count > 10) {
            break;
         }
      }

      // Nine differing pixels still count as clean; ten or more do not.
      return count < 10;
   }

   private boolean isSizeCorrect() {
      // The file header is read at its full size, not the scaled preview, so the check sees the
      // real pixel dimensions.
      int[] size = ImageProcessors.readImageSizeFromFile(this.usingAltFile ? AppState.Files.bgRemovedFile.getAbsolutePath() : AppState.Files.borderBgFile.getAbsolutePath());
      // Allows 1 pixel of slack per axis. If DefaultValues.frameWidth is 600, widths 599 to 601 pass and
      // 598 fails.
      return Math.abs(size[0] - DefaultValues.frameWidth) < 2 && Math.abs(size[1] - DefaultValues.frameHeight) < 2;
   }

   /**
    * Decodes the current working file scaled to fit the preview box. A null decode leaves
    * previewBitmap null and reports the latest state log instead of updating the view.
    */
   private void loadPreviewImage() {
      try {
         File file = this.usingAltFile ? AppState.Files.bgRemovedFile : AppState.Files.borderBgFile;
         CrashReporter.log("fnfe loading: " + file.getAbsolutePath());
         this.previewBitmap = ImageProcessors.decodeScaledToFit(this, Uri.fromFile(file), (int) this.previewWidth, (int) this.previewHeight, BitmapConfigs.ARGB_8888_CONFIG);
         if (this.previewBitmap == null) {
            CrashReporter.log("fnfe loadfail " + file.getAbsolutePath());
            CrashReporter.report(new Exception(StateLog.readLatestLog(this.getApplicationContext())));
            return;
         }

         // runOnUiThread runs at once when already on the UI thread, so callers on the main thread
         // see the view set before this method returns.
         this.runOnUiThread(new Runnable() {
            public void run() {
               PhotoReadyActivity.this.previewImage.setImageBitmap(PhotoReadyActivity.this.previewBitmap);
               PhotoReadyActivity.this.previewImage.startAnimation(AnimationUtils.loadAnimation(PhotoReadyActivity.this.getApplicationContext(), android.R.anim.fade_in));
               // Scaling is applied after the bitmap is set, because it is computed from that
               // bitmap's size against the box.
               AppUtils.fitImageScale(PhotoReadyActivity.this.previewImage, PhotoReadyActivity.this.previewBitmap, PhotoReadyActivity.this.previewWidth, PhotoReadyActivity.this.previewHeight);
            }
         });
      } catch (IOException e) {
         CrashReporter.logException(e, this.getLocalClassName() + " loadPreviewImage exception");
         CrashReporter.report(e);
         CrashReporter.log("fnfe loadfail");
      }

   }

   /**
    * Ads load only when IapController.defaultFlag is set. A successful load stores the ad for
    * showRewardDialog, and a failed load leaves the field as it was.
    */
   private void loadRewardedAd() {
      if (IapController.defaultFlag) {
         try {
            RewardedAd.load(this, this.getString(Strings.rewardedAdUnitId), AdRequestFactory.buildAdRequest(), new RewardedAdLoadCallback() {
               public void onAdLoaded(RewardedAd ad) {
                  super.onAdLoaded(ad);
                  PhotoReadyActivity.this.rewardedAd = ad;
               }

               public void onAdFailedToLoad(LoadAdError error) {
                  super.onAdFailedToLoad(error);
               }
            });

         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Does nothing when no ad has loaded or the activity is closing. With withSaveOption,
    * openPhotoDialog is passed as an extra action so the user can still save without watching.
    * Otherwise that action is null, and the other action plays the ad.
    */
   private void showRewardDialog(boolean withSaveOption) {
      try {
         if (this.rewardedAd == null) {
            CrashReporter.log("REWARD not loaded yet");
            return;
         }

         if (!this.isFinishing() && !this.isDestroyed()) {
            Runnable onSkip = null;
            if (withSaveOption) {
               onSkip = new Runnable() {
                  public void run() {
                     PhotoReadyActivity.this.openPhotoDialog();
                  }
               };
            }

            Dialogs.showDialog(this, this.getString(Strings.rewardTitle), this.getString(Strings.rewardMessage, this.getString(Strings.bgRemovalName)), (Runnable)onSkip, new Runnable() {
               public void run() {
                  PhotoReadyActivity.this.showRewardedAd();
               }
            });
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Returns to borderBgFile and restores the forward button's default label and icon. It runs on
    * setup, after the remover returns, and after an unsaved result when purchaseComplete is set.
    */
   private void resetButtons() {
      this.usingAltFile = false;
      this.forwardButton.setText(Strings.forwardText);
      AppUtils.setDrawablesWithBounds(this.forwardButton, 0, 0, Drawables.icForward, 0);
   }

   private void setupOptionButtons() {
      this.titleText.setText(Strings.photoReadyTitle);
      this.resetButtons();
      // Starts GONE. After 1500 ms it fades in only when the background is not clean and the
      // spec has a background option; otherwise it becomes INVISIBLE.
      this.bgRemovalLayout.setVisibility(View.GONE);
      CrashReporter.log("fnfe free");
      // A Handler built without a Looper binds to the calling thread's looper, here the main
      // thread during onCreate.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         public void run() {
            // backgroundClean is read when the runnable fires, 1500 ms after onCreate, not when it
            // is posted.
            if (!PhotoReadyActivity.this.backgroundClean && DefaultValues.backgroundOption != null && DefaultValues.backgroundOption.length() != 0) {
               PhotoReadyActivity.this.bgRemovalLayout.setVisibility(View.VISIBLE);
               PhotoReadyActivity.this.bgRemovalLayout.startAnimation(ViewAnimations.fadeIn(500L));
            } else {
               PhotoReadyActivity.this.bgRemovalLayout.setVisibility(View.INVISIBLE);
            }
         }
      }, 1500L);

      this.bgCheck.setOnButtonClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " checkBg  click ");
            StateLog.recordState(PhotoReadyActivity.this, StateLog.States.singleBgfixButton);
            AppState.purchaseSource = "readychange";
            PhotoReadyActivity.this.setBgRemoval(view);
         }
      });
      this.sizeCheck.setOnButtonClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " checkSize  click ");
            StateLog.recordState(PhotoReadyActivity.this, StateLog.States.singleSizefixButton);
            // The flag is set before the confirmation dialog; its positive button stores true
            // again and finishes.
            AppState.resizeRequested = true;
            PhotoReadyActivity.this.showBackDialog(true);
         }
      });
   }

   /**
    * The reward sets IapController.statusFlag, which setBgRemoval accepts as an unlock. It then
    * preloads another ad and opens the remover through setBgRemoval(null).
    */
   private void showRewardedAd() {
      try {
         if (this.rewardedAd != null) {
            this.rewardedAd.show(this, new OnUserEarnedRewardListener() {
               public void onUserEarnedReward(RewardItem item) {
                  CrashReporter.log("REWARD rewarded");
                  IapController.statusFlag = true;
                  CrashReporter.log("REWARD closed");
                  PhotoReadyActivity.this.loadRewardedAd();
                  PhotoReadyActivity.this.setBgRemoval((View)null);
               }
            });
         }
      } catch (Exception e) {
         ;
      }

   }

   @Override
   protected void onAfterResume() {
      super.onAfterResume();
      CrashReporter.log("fnfe resume");
      ((WizardProgressBar)this.findViewById(Ids.wizardProgress)).setStep(4, 4);
      this.forwardButton.setVisibility(View.INVISIBLE);
      if (AppState.photoSaved) {
         this.finish();
      }

      this.previewImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      // The decode here runs on the UI thread, so previewBitmap is already set when the 1000 ms
      // border check below runs.
      this.loadPreviewImage();
      this.sizeCheck.setVisibility(View.INVISIBLE);
      this.bgCheck.setVisibility(View.INVISIBLE);
      ViewAnimations.slideInFromBottomView(this.sizeCheck, 300L, 200L);
      ViewAnimations.slideInFromBottomView(this.bgCheck, 300L, 500L);
      // Both checks are reset so each resume shows fresh results rather than those from an earlier
      // visit.
      this.sizeCheck.reset();
      this.bgCheck.reset();
      // The size check runs first, at 500 ms, and reads only the file header.
      this.sizeCheck.postDelayed(new Runnable() {
         public void run() {
            PhotoReadyActivity.this.sizeCheck.setOk(PhotoReadyActivity.this.isSizeCorrect());
         }
      }, 500L);
      this.sizeCheck.postDelayed(new Runnable() {
         public void run() {
            try {
               PhotoReadyActivity.this.backgroundClean = PhotoReadyActivity.this.checkBorderClean();
               PhotoReadyActivity.this.bgCheck.setOk(PhotoReadyActivity.this.backgroundClean);
               // The premium badge is shown only while background removal is not purchased.
               PhotoReadyActivity.this.bgCheck.setButtonDrawable(IapController.isPurchased(ProductIds.bgRemoval) ? 0 : Drawables.icPremium);
            } catch (Exception e) {
               ;
            }

            // This sits outside the try, so the forward button appears even when the border check
            // throws.
            PhotoReadyActivity.this.forwardButton.setVisibility(View.VISIBLE);
         }
      }, 1000L);
   }

   /**
    * Ignored once the activity is closing. Error codes 1, 2 and 3 fall back to offering the
    * rewarded ad without a save option.
    */
   @Override
   public void onPurchaseError(int code, Throwable error) {
      try {
         if (this.isFinishing() || this.isDestroyed()) {
            return;
         }
         super.onPurchaseError(code, error);

         if (code == 1 || code == 3 || code == 2) {
            this.onUnlockRequested();
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * With the removed-background file in use, saving finishes straight away. Without the purchase
    * and with a background that is not clean, a warning offers removal or saving as is. Otherwise
    * the save dialog opens directly.
    */
   public void askUserForSaving(View view) {
      if (!this.usingAltFile) {
         if (!IapController.isPurchased(ProductIds.bgRemoval) && !this.backgroundClean) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                     CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " dialogue Button positive  click ");
                     // Pro users skip the purchase and go straight to the remover.
                     if (!IapController.isProUser()) {
                        IapController.getInstance().purchaseProduct(PhotoReadyActivity.this, PhotoReadyActivity.this, ProductIds.bgRemoval, null);
                        AppState.purchaseSource = "readyprompt";
                     } else {
                        PhotoReadyActivity.this.setBgRemoval((View)null);
                     }
                  } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                     CrashReporter.log(PhotoReadyActivity.this.getLocalClassName() + " dialogue button neutral  click ");
                     // Non-pro users with a loaded ad are first offered the reward; everyone else
                     // goes straight to saving.
                     if (!IapController.isProUser() &&  PhotoReadyActivity.this.rewardedAd != null) {
                        PhotoReadyActivity.this.showRewardDialog(true);
                     } else {
                        PhotoReadyActivity.this.openPhotoDialog();
                     }
                  }

               }
            };
            (new AlertDialog.Builder(this)).setTitle(this.getString(Strings.bgRemovalName)).setMessage(this.getString(Strings.bgWarning) + "\n\n" + this.getString(Strings.bgRemovalHint)).setPositiveButton(Strings.removeBackground, listener).setCancelable(false).setNeutralButton(Strings.saveAnyway, listener).show();
         } else {
            this.openPhotoDialog();
         }
      } else {
         this.saveAndFinish();
      }

   }

   @Override
   public void onCancelled() {
      // The preview is reloaded because openPhotoDialog freed it before opening the dialog.
      CrashReporter.log("fnfe savecancel");
      this.loadPreviewImage();
   }

   public void onDismissed() {
   }

   /**
    * photoSaved makes onAfterResume finish this activity if it resumes again.
    */
   public void saveAndFinish() {
      AppUtils.refreshMediaScan(this.getApplicationContext());
      AppState.photoSaved = true;
      this.finish();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 162 matches the request code used in setBgRemoval. The remover writes back to the file it
      // was given, so the preview is reloaded from that same file.
      if (requestCode == 162 && resultCode == RESULT_OK) {
         CrashReporter.log("fnfe bgreturn");
         this.bgChanged = true;
         this.resetButtons();
         this.loadPreviewImage();
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed() {
      // After the background has been changed, leaving needs confirmation. false clears
      // resizeRequested if the user confirms.
      if (this.bgChanged) {
         this.showBackDialog(false);
      } else {
         super.onBackPressed();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(Layouts.activityPhotoReady);
      CrashReporter.log(this.getLocalClassName() + " Create ");
      this.initViews();
      // Buttons and ads are set up only when the working copy exists; otherwise the error dialog
      // from createWorkingCopies is showing.
      if (this.createWorkingCopies()) {
         this.setupOptionButtons();
         try {
            this.loadRewardedAd();
         } catch (Exception ex) {
            ex.printStackTrace();
         }

      }
   }

   @Override
   protected void onDestroy() {
      // The view lets go of the bitmap before it is recycled, so it never draws a recycled bitmap.
      this.previewImage.setImageBitmap(null);
      ImageProcessors.recycleBitmap(this.previewBitmap);
      this.previewBitmap = null;
      super.onDestroy();
   }

   /**
    * The positive button stores reopenSize in AppState.resizeRequested and finishes; cancel only
    * closes the dialog.
    */
   public void showBackDialog(final boolean reopenSize) {
      try {
         (new AlertDialog.Builder(this)).setTitle(Strings.goBack).setMessage(Strings.goBackMessage).setPositiveButton(Strings.goBack, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               AppState.resizeRequested = reopenSize;
               PhotoReadyActivity.this.finish();
            }
         }).setNegativeButton(Strings.cancel, null).create().show();
      } catch (Exception e) {
         CrashReporter.logException(e, this.getLocalClassName() + " showBackDialog exception");
      }

   }

   @Override
   public void onSaved(boolean saved, SaveResult result) {
      // savedPath is null whenever result is null, so that case takes the unsaved branch.
      this.savedPath = result != null ? result.path : null;
      // Both flags are OR-ed, so a failed save never clears an earlier true value.
      this.bgChanged = this.bgChanged || saved;
      this.usingAltFile = this.usingAltFile || saved;
      if (saved && this.savedPath != null) {
         AppState.savedPhotoPath = this.savedPath;
         // Builds newer than Q use the URI the save returned; older ones build a file URI from the
         // saved path.
         if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            AppState.savedPhotoUri = result.uri;
         } else {
            AppState.savedPhotoUri = Uri.fromFile(new File(this.savedPath));
         }

         this.saveAndFinish();
      } else {
         this.loadPreviewImage();
         if (purchaseComplete) {
            AppUtils.showShortSnackbarRes(this, Strings.photoNotSaved);
            this.resetButtons();
         }
      }

   }

   /**
    * Removal is allowed when the product is bought, a reward has set statusFlag, or the user is
    * pro. Otherwise a demo video dialog opens, where cancel leads to the reward offer and confirm
    * only calls onDismissed.
    */
   public void setBgRemoval(View view) {
      this.bgRemovalLayout.setVisibility(View.INVISIBLE);
      if (!IapController.isPurchased(ProductIds.bgRemoval) && !IapController.statusFlag && !IapController.isProUser()) {
         Analytics.logRegular(this.getLocalClassName(), "singleready");
         this.showVideoDialog(this, Raw.bgRemovalDemo, ProductIds.bgRemoval, Strings.bgRemovalVideoTitle, Strings.bgRemovalVideoMessage, new VideoDialogCallback() {
            public void onConfirmed() {
               PhotoReadyActivity.this.onDismissed();
            }

            public void onCancelled() {
               PhotoReadyActivity.this.onUnlockRequested();
            }
         });
      } else {
         CrashReporter.log("fnfe bgwoned");
         // The remover's input and output_path point at the same working file, so its result
         // overwrites the file and onActivityResult reloads it under request code 162.
         Intent intent = new Intent().setClassName(this, "np.com.njs.autophotos.extras.BackgroundRemoverActivity");
         intent.setData(Uri.fromFile(this.usingAltFile ? AppState.Files.bgRemovedFile : AppState.Files.borderBgFile));
         intent.putExtra("output_path", this.usingAltFile ? AppState.Files.bgRemovedFile.getAbsolutePath() : AppState.Files.borderBgFile.getAbsolutePath());
         this.startActivityForResult(intent, 162);
         // When defaultFlag is set, an interstitial is scheduled 2500 ms after the remover starts.
         if (IapController.defaultFlag) {
            Handler handler = new Handler();
            Runnable showAd = new Runnable() {
               public void run() {
                  PhotoReadyActivity.this.showInterstitial();
               }
            };
            handler.postDelayed(showAd, 2500L);
         }

      }
   }

   /**
    * The reward dialog is offered here without a save option, so the only choice it adds is
    * watching the ad.
    */
   public void onUnlockRequested() {
      try {
         this.showRewardDialog(false);
      } catch (Exception e) {
         ;
      }

   }
}
