/*
 * Lays photos out on a white page bitmap sized to a chosen paper and saves the result as an image
 * file. onCreate reads the photos from the launching intent and opens the paper size chooser. Its
 * result creates the page and draws the current layout. The screen has two layouts. With several
 * photos and the combiner purchase or pro status, taps on thumbnails place photos one after
 * another through tryPlacePhoto and placePhoto. Otherwise fillPageWithCopies tiles the first photo
 * in a grid. Both layouts draw on the shared pageCanvas and read the spacing fields. Saving runs
 * showSaveDialog, then saveInBackground, createOutputFile and launchSaveSuccess.
 */
package np.com.njs.autophotos.activities;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.PaperSizes;

import core.Analytics;
import core.PhotoSession;

import io.calrivel.sizechooser.SearchEditTextNoGif;
import io.calrivel.sizechooser.SizeUtils;
import io.calrivel.sizechooser.SnipPaperSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import logging.StateLog;

import model.PhotoEntry;
import model.PhotoItem;
import model.SaveResult;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import np.com.njs.autophotos.IapController;

import o3.AppProgressDialog;

import p3.DefaultValues;
import p4.ProductIds;

import res.R;

import util.AppUtils;

public class PhotoArrangementActivity extends BaseActivity {

   /**
    * One photo placed on the page: its source uri, its rectangle in page pixels, and whether it is
    * drawn turned by 90 degrees. tryPlacePhoto changes bounds and rotated while it looks for room.
    */
   private static class PlacedPhoto {
      Uri photoUri;
      Rect bounds;
      boolean rotated;

      PlacedPhoto(Uri photoUri, Rect bounds, boolean rotated) {
         this.photoUri = photoUri;
         this.bounds = bounds;
         this.rotated = rotated;
      }
   }

   Button saveButton;
   ImageView previewImage;
   LinearLayout photoStrip;
   Button paperButton;
   ImageView rotateImage;
   Button addAllButton;
   Button addItemButton;
   HorizontalScrollView stripScroll;
   boolean gridMode;
   private TextView countLabel;

   RelativeLayout firstPhotoView;
   private Bitmap pageBitmap;
   private Bitmap scaledPreview;
   private Canvas pageCanvas;
   private Bitmap tileBitmap;
   private File outputFile;
   private String outputName;
   private int paperWidth;
   private int paperHeight;
   private String paperName;

   /**
    * -1 means no copy limit has been set yet; countTilesFitting replaces -1 with the number of
    * slots that fit, and the copy buttons then keep it between 1 and maxCopies.
    */
   private int copies = -1;
   /**
    * maxCopies is the slot count from the last countTilesFitting call, and placedCopies is the
    * number of tiles drawn by the last fill.
    */
   private int maxCopies;
   private int placedCopies;

   /**
    * gap is the spacing used by manual placement and moves in steps of 10; hSpacing and vSpacing
    * are the grid spacing, which moves in steps of 5.
    */
   private int gap = 0;
   private int hSpacing = 0;
   private int vSpacing = 0;

   private ArrayList<PhotoItem> photoItems = new ArrayList<>();
   /**
    * Order matters: nextColumnLeft and nextRowTop read the last element, so each placement is
    * positioned from the one added before it.
    */
   private ArrayList<PlacedPhoto> placedPhotos = new ArrayList<>();
   /**
    * Replaced with a new float animator on every createPageBitmap call.
    */
   ValueAnimator rotateAnimator = ValueAnimator.ofInt(-90, 0);
   SaveResult savedPhoto;
   boolean showHints = true;
   boolean showGapHint = true;
   boolean showLimitHint = true;
   /**
    * Set once a paper size has been accepted, so a later cancel of the chooser no longer closes
    * the screen.
    */
   private boolean sizeChosen = false;

   /**
    * Redraws the layout after the page or the gap changes. In single-photo mode it refills the
    * grid. Otherwise it re-lays every placement in its old order from an empty list and stops at
    * the first one that no longer fits. That placement and all later ones are dropped. A placement
    * that fits only when turned comes back with its rotated flag flipped.
    */
   private void refreshPlacements() {
      clearPage();
      if (!hasMultiplePhotos()) {
         fillPageWithCopies(true);
         return;
      }

      // A copy is needed because tryPlacePhoto computes positions from placedPhotos, which must
      // start empty; the empty list also makes tryPlacePhoto clear the page first.
      ArrayList<PlacedPhoto> snapshot = new ArrayList<>(placedPhotos);
      placedPhotos.clear();

      for (PlacedPhoto placed : snapshot) {
         boolean placedOk = tryPlacePhoto(placed, false);
         if (!placedOk) break;
         placedPhotos.add(placed);
      }
      snapshot.clear();
   }

   /**
    * Decodes the full photo, turns it 90 degrees when the placement is rotated, and scales it into
    * the bounds. Both source and target are inset by 3 px on each side, so bounds 0,0,400,500 are
    * drawn into 3,3,397,497 and the 3 px border of white stays between neighbours. Any Throwable
    * is reported and gives false, which tryPlacePhoto passes on so the caller does not record the
    * placement.
    */
   private boolean placePhoto(PlacedPhoto placed) {
      try {
         Bitmap photoBitmap = ImageProcessors.decodeUri(this, placed.photoUri, true, BitmapConfigs.ARGB_8888_CONFIG);
         if (placed.rotated) {
            photoBitmap = ImageProcessors.rotate(photoBitmap, 90);
         }
         if (photoBitmap == null) {
            return false;
         }

         android.graphics.Paint drawPaint = new android.graphics.Paint();
         drawPaint.setFlags(android.graphics.Paint.FILTER_BITMAP_FLAG);

         android.graphics.Rect target = placed.bounds;
         android.graphics.Rect drawDest = new android.graphics.Rect(target.left + 3, target.top + 3, target.right - 3, target.bottom - 3);

         pageCanvas.drawBitmap(photoBitmap, new android.graphics.Rect(3, 3, photoBitmap.getWidth() - 3, photoBitmap.getHeight() - 3), drawDest, drawPaint);
         refreshPreview();
         // The decoded photo is only needed for this one draw; the page keeps the pixels.
         ImageProcessors.recycleBitmap(photoBitmap);
         return true;
      } catch (Throwable ex) {
         CrashReporter.report(ex);
      }
      return false;
   }

   /**
    * Opens the success screen with the saved path, and on API levels above 29 also the content uri
    * when one was returned. It then reports the output file as this activity's result and
    * finishes. If anything throws, the exception is logged and the activity stays open.
    */
   private void launchSaveSuccess() {
      try {
         android.content.Intent intent = new android.content.Intent(this, SaveSuccess.class);
         intent.putExtra(SaveSuccess.EXTRA_PATH, savedPhoto.path);
         // The uri is only passed on API levels above 29, matching onActivityResult, which keeps
         // content uris only there too.
         if (Build.VERSION.SDK_INT > 29) {
            if (savedPhoto.uri != null) {
               intent.putExtra(SaveSuccess.EXTRA_URI, savedPhoto.uri.toString());
            }
         }
         intent.putExtra(SaveSuccess.EXTRA_HEADER, AppUtils.getPhotoPrintsDir().getAbsolutePath());
         intent.putExtra(SaveSuccess.EXTRA_LABEL, "ID-Photo-Prints");
         startActivity(intent);
         android.content.Intent result = new android.content.Intent();
         result.setData(android.net.Uri.fromFile(outputFile));
         setResult(RESULT_OK, result);
         finish();
      } catch (Exception ex) {
         CrashReporter.logException(ex, getLocalClassName() + " exitapp exception");
      }
   }

   /**
    * Builds photoItems from the PhotoEntry array in the "file_paths" extra. An empty array only
    * shows a toast. A missing extra also sets RESULT_CANCELED. In neither case does the activity
    * finish here.
    */
   private void loadIntentPhotos() {
      // Do we have photos
      if (getIntent().hasExtra("file_paths")) {
         // load from intent
         PhotoEntry[] photoList = (PhotoEntry[]) getIntent().getSerializableExtra("file_paths");
         // create an item for each photo
         for (PhotoEntry entry : photoList) {
            PhotoItem loadedItem = new PhotoItem(entry.path, entry.uri);
            photoItems.add(loadedItem);
         }
         // Nothing was loaded?
         if (photoItems.size() == 0) {
            AppUtils.showToast(this, R.string.no_photos);
         }
      } else {
         AppUtils.showToast(this, R.string.no_photos);
         setResult(RESULT_CANCELED);
      }
   }

   /**
    * New photos go on the same row as the last placed one, so its top is the next top; the first
    * photo starts gap pixels down.
    */
   private int nextRowTop() {
      if (placedPhotos.size() == 0) {
         return gap;
      }
      return placedPhotos.get(placedPhotos.size() - 1).bounds.top;
   }

   /**
    * Right edge of the last placement, or 0 on an empty list; tryPlacePhoto adds the gap to it.
    */
   private int nextColumnLeft() {
      if (placedPhotos.size() == 0) {
         return 0;
      }
      return placedPhotos.get(placedPhotos.size() - 1).bounds.right;
   }

   /**
    * Lowest edge over all placements, not just the last, so a wrapped row starts below the tallest
    * photo placed so far; 0 when nothing is placed.
    */
   private int maxPlacedBottom() {
      int bottomMax = 0;
      for (PlacedPhoto placed : placedPhotos) {
         int currentBottom = placed.bounds.bottom;
         if (currentBottom > bottomMax) {
            bottomMax = currentBottom;
         }
      }
      return bottomMax;
   }

   private void configureDecoder() {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inPreferredConfig = BitmapConfigs.RGB_565_CONFIG;
   }

   /**
    * True until the save button state has been recorded by a save click or a finished save.
    */
   private boolean isFirstRun() {
      return !StateLog.isStateSet(this, StateLog.States.printSaveButton);
   }

   /**
    * True once the gap state is recorded by either gap button or by dismissGapHint.
    */
   private boolean wasHintShown() {
      return StateLog.isStateSet(this, StateLog.States.printGapButton);
   }

   /**
    * Manual multi-photo placement needs more than one photo and either the combiner purchase or
    * pro status; everything else uses the single-photo grid. photoItems grows when the picker
    * returns, so the answer can change while the screen is open.
    */
   private boolean hasMultiplePhotos() {
      if (photoItems.size() > 1
         && (
         IapController.isPurchased(ProductIds.combiner)
            || IapController.isProUser())) {
         return true;
      } else {
         return false;

      }
   }

   /**
    * Pages whose longest side is over 640 px are shown through a copy scaled with scaleToMax and a
    * limit of 640, so a 1200x1800 page gets a smaller preview. Smaller pages are shown directly,
    * and then scaledPreview is the page bitmap itself.
    */
   private void refreshPreview() {
      if (scaledPreview != null) {
         scaledPreview = null;
      }
      if (pageBitmap != null) {
         int longest = Math.max(pageBitmap.getHeight(), pageBitmap.getWidth());
         if (longest > 640) {
            scaledPreview = ImageProcessors.scaleToMax(pageBitmap, 640);
            previewImage.setImageBitmap(scaledPreview);
         } else {
            scaledPreview = pageBitmap;
            previewImage.setImageBitmap(scaledPreview);
         }
      }
   }

   /**
    * A NullPointerException gets its own title and message. The dialog cannot be cancelled, so its
    * OK button, which finishes the activity, is the only way out. A failure to show it is ignored.
    */
   private void showErrorDialog(Throwable ex) {

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(ex instanceof NullPointerException ? R.string.error_null_message : R.string.error_message)
         .setTitle(ex instanceof NullPointerException ? R.string.error_null_title : R.string.error_title)
         .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
         }).setCancelable(false);
      try {
         final AlertDialog errorDialog = builder.create();
         errorDialog.show();
      } catch (Exception ignore) {

      }
   }

   /**
    * Runs on the AsyncTask's background thread. It writes pageBitmap to the photo prints folder
    * under outputName, and on success recycles the page and drops it. Any Throwable is reported
    * and gives false, which leaves the page in place.
    */
   private boolean createOutputFile() {
      outputFile = new File(AppUtils.getPhotoPrintsDir(), outputName);
      try {
         savedPhoto = AppUtils.saveImage(this, pageBitmap, outputFile.getAbsolutePath());
         ImageProcessors.recycleBitmap(pageBitmap);
         pageBitmap = null;
         System.gc();
         return true;
      } catch (Throwable ex) {
         CrashReporter.report(ex);
         return false;
      }
   }

   /**
    * Saves off the main thread with a progress dialog that cannot be cancelled. The typed
    * doInBackground and onPostExecute only cast and forward to processInBackground and finishSave.
    */
   private void saveInBackground() {
      new AsyncTask() {
         AppProgressDialog progressDialog = new AppProgressDialog(PhotoArrangementActivity.this);

         protected Boolean processInBackground(Void... params) {
            return createOutputFile();
         }

         @Override
         protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.saving));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The preview may show pageBitmap itself, which createOutputFile recycles, so the view
            // lets go of it first.
            previewImage.setImageBitmap(null);
         }

         @Override
         protected void onPostExecute(Object result) {
            finishSave((Boolean) result);
         }

         protected void finishSave(Boolean result) {
            progressDialog.dismiss();
            // On success the prints folder is scanned and the success screen opens. On failure a
            // snackbar appears and createPageBitmap starts a fresh white page, while placedPhotos
            // keeps its entries.
            if (result) {
               AppUtils.scanFiles(
                  getApplicationContext(),
                  AppUtils.getPhotoPrintsDir()
               );
               launchSaveSuccess();
            } else {
               AppUtils.showShortSnackbarRes(PhotoArrangementActivity.this, R.string.save_failed);
               createPageBitmap();
            }
            super.onPostExecute(result);
         }

         @Override
         protected Object doInBackground(Object[] objects) {
            return processInBackground((Void[]) objects);

         }

      }.execute(new Void[0]);
   }

   /**
    * Records the gap state only while the hint is still pending, then turns the hint off for the
    * rest of the session.
    */
   private void dismissGapHint() {
      if (showGapHint) {
         StateLog.recordState(this, StateLog.States.printGapButton);
      }
      showGapHint = false;
      updateButtons();
   }

   /**
    * Takes size and name from the DefaultValues fields; it is called after the size chooser
    * returns OK.
    */
   private void readPaperSize() {
      paperWidth = DefaultValues.paperWidth;
      paperHeight = DefaultValues.paperHeight;
      paperName = DefaultValues.paperName;
      paperButton.setText(paperName);
   }

   /**
    * The undo label depends on the mode; the save button always reads next.
    */
   private void updateButtons() {
      findViewById(R.id.layOptionalButton).setVisibility(View.GONE);
      ((TextView) findViewById(R.id.layButtonUndoLabel)).setText(hasMultiplePhotos() ? R.string.undo_label_multi : R.string.undo_label_single);
      saveButton.setText(R.string.next);
      AppUtils.setDrawablesWithBounds(saveButton, 0, 0, R.drawable.next, 0);
   }

   /**
    * Makes a white page of paperWidth by paperHeight. If the ARGB_8888 bitmap fails, it retries in
    * RGB_565. If that fails too, it shows the error dialog and uses a 10x10 page, so pageCanvas is
    * never left without a bitmap. placedPhotos is not touched, so callers follow with
    * refreshPlacements or fillPageWithCopies. The preview then spins in from -90 to 0 degrees over
    * 300 ms.
    */
   private void createPageBitmap() {
      try {
         if (pageBitmap != null) {
            ImageProcessors.recycleBitmap(pageBitmap);
            pageBitmap = null;
         }
         pageBitmap = Bitmap.createBitmap(paperWidth, paperHeight, BitmapConfigs.ARGB_8888_CONFIG);
         if (pageBitmap == null) {
            throw new Throwable("BITMAP Null on ARGB");
         }
      } catch (Throwable ex) {
         CrashReporter.report(ex);
         try {
            pageBitmap = Bitmap.createBitmap(paperWidth, paperHeight, BitmapConfigs.RGB_565_CONFIG);
         } catch (
            Throwable oom) {
            CrashReporter.report(oom);
            showErrorDialog(oom);
            pageBitmap = Bitmap.createBitmap(10, 10, BitmapConfigs.RGB_565_CONFIG);
         }
      }

      pageCanvas = new Canvas(pageBitmap);
      pageCanvas.drawColor(android.graphics.Color.WHITE);
      refreshPreview();
      // Ends a spin still running from an earlier call, so two animators do not both set the
      // preview's rotation.
      if (rotateAnimator.isRunning()) {
         rotateAnimator.end();
      }
      previewImage.setAdjustViewBounds(true);
      rotateAnimator = ValueAnimator.ofFloat(-90.0f, 0.0f);
      rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator updatedAnimation) {
            // Values run from -90 to 0, so the modulo leaves them unchanged.
            float value = ((float) updatedAnimation.getAnimatedValue()) % 360;
            previewImage.setRotation(value);
         }
      });
      rotateAnimator.setDuration(300);
      rotateAnimator.start();

   }

   /**
    * After one second, points at the increase-gap button once, as long as hints are on and the gap
    * state was never recorded.
    */
   private void showAddHint() {
      updateButtons();
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            if (showHints && showGapHint && !wasHintShown()) {
               showHint(findViewById(R.id.layButtonIncreaseGap),
                  R.string.hint_gap);
               showGapHint = false;
            }
         }
      }, 1000);
   }

   /**
    * Multi-photo mode gets the animated help dialog; single-photo mode gets a plain message.
    */
   private void showHelp() {
      StateLog.recordState(this, StateLog.States.printHelpButton);
      if (hasMultiplePhotos()) {
         showVideoDialog(PhotoArrangementActivity.this,
            R.string.help_title,
            R.string.hint_add_photo,
            R.raw.help_animation);
      } else {
         new AlertDialog.Builder(this)
            .setTitle(R.string.help_single_title)
            .setMessage(R.string.help_single_message)
            .setPositiveButton(R.string.ok, null)
            .create().show();
      }
   }

   private void addThumbnails() {
      for (PhotoItem item : photoItems) {
         addThumbnail(item);
      }
   }

   /**
    * Adds one photo to the strip. A tap places it upright and warns when it does not fit; a long
    * press places it turned and stays silent. Only a placement that tryPlacePhoto accepts is
    * appended to placedPhotos. The first item added becomes the target of the add-photo hint. The
    * thumbnail is decoded off the main thread to at most 180x180 in RGB_565.
    */
   private void addThumbnail(final PhotoItem photoItem) {
      // INFLATE a thumbnail
      LayoutInflater inflater = LayoutInflater.from(this);
      RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.radiogroup_thumbnail_placement, null);
      final ImageView image = (ImageView) itemView.findViewById(R.id.img);
      itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " custom add btn   click");
            // Leaving grid mode does not erase the grid, but grid mode empties placedPhotos, so
            // tryPlacePhoto clears the page before this first placement.
            gridMode = false;
            showAddHint();
            PlacedPhoto newPlaced = new PlacedPhoto(photoItem.getUri(), new Rect(), false);
            newPlaced.rotated = false;
            boolean placed = tryPlacePhoto(newPlaced, true);
            if (placed) {
               placedPhotos.add(newPlaced);
            }
         }
      });

      itemView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            gridMode = false;
            showAddHint();
            PlacedPhoto newPlaced = new PlacedPhoto(photoItem.getUri(), new Rect(), false);
            newPlaced.rotated = true;
            boolean placed = tryPlacePhoto(newPlaced, false);
            if (placed) {
               placedPhotos.add(newPlaced);
            }
            return true;
         }
      });

      if (firstPhotoView == null) {
         firstPhotoView = itemView;
      }
      photoStrip.addView(itemView);
      // Posted so the scroll runs after the new item is laid out and the strip's width includes
      // it.
      stripScroll.post(new Runnable() {
         @Override
         public void run() {
            stripScroll.fullScroll(android.view.View.FOCUS_RIGHT);
         }
      });

      new AsyncTask() {

         Bitmap thumbnail;

         protected Boolean loadThumbnail(Void... params) {
            try {
               thumbnail = ImageProcessors.decodeScaledToFit(
                  PhotoArrangementActivity.this,
                  photoItem.getUri(),
                  180,
                  180,
                  BitmapConfigs.RGB_565_CONFIG);
               return true;
            } catch (IOException io) {
               return false;
            }
         }

         @Override
         protected void onPostExecute(Object result) {
            applyThumbnail((Boolean) result);
         }

         protected void applyThumbnail(Boolean result) {
            photoItem.setThumbnail(thumbnail);
            image.setImageBitmap(thumbnail);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         }

         @Override
         protected Object doInBackground(Object[] objects) {
            return loadThumbnail((Void[]) objects);

         }
      }.execute(new Void[0]);
   }

   /**
    * Sizes the photo at the device dpi and swaps width and height for a turned photo. It tries the
    * spot right of the last placement on the same row, else starts a new row. If the bottom
    * overflows, it retries with the rectangle turned and flips rotated. Example: page 1200x1000,
    * gap 0, three 400x600 photos fill the first row. A fourth one wraps to 0,600,400,1200, which
    * overflows. Turned, its bottom would be 600+400=1000 and its right 600, so it becomes
    * 0,600,600,1000.
    */
   private boolean tryPlacePhoto(PlacedPhoto placed, boolean showWarning) {
      StateLog.recordState(this, StateLog.States.printAddButton);
      if (placedPhotos.size() == 0) {
         clearPage();
      }
      int[] photoSize = ImageProcessors.readScaledImageSize(
         PhotoArrangementActivity.this,
         placed.photoUri,
         SizeUtils.getDpi(PhotoArrangementActivity.this));

      if (placed.rotated) {
         int temp = photoSize[1];
         photoSize[1] = photoSize[0];
         photoSize[0] = temp;
      }

      // When the last photo ends at 800, the next starts at 800 plus the gap and shares that
      // photo's top.
      placed.bounds.left = nextColumnLeft() + gap;
      placed.bounds.right = placed.bounds.left + photoSize[0];
      placed.bounds.top = nextRowTop();
      placed.bounds.bottom = placed.bounds.top + photoSize[1];

      // Only the right edge is checked here, so a photo wider than the page still ends up wrapped
      // to a new row at left = gap.
      if (placed.bounds.right > pageCanvas.getWidth()) {
         placed.bounds.top = maxPlacedBottom() + gap;
         placed.bounds.left = gap;
         placed.bounds.right = gap + photoSize[0];
         placed.bounds.bottom = placed.bounds.top + photoSize[1];

      }
      if (pageCanvas.getHeight() < placed.bounds.bottom) {
         // hint when there is not enough space
         if (gap == 0 && showLimitHint) {
            showLimitHint = false;
            showHint(rotateImage, R.string.hint_rotate);
         }
         // does it fit when rotated?
         if (pageCanvas.getHeight() - gap < placed.bounds.bottom - placed.bounds.height() + placed.bounds.width()
            || placed.bounds.left + placed.bounds.height() > pageCanvas.getWidth()) {
            if (showWarning) {
               new AlertDialog.Builder(PhotoArrangementActivity.this)
                  .setMessage(R.string.not_enough_space)
                  .setPositiveButton(R.string.ok, null)
                  .create().show();
            }
            if (gap == 0 && showLimitHint) {
               showLimitHint = false;
               showHint(rotateImage, R.string.hint_rotate);
            }
            return false;
         } else {
            placed.bounds = new Rect(
               placed.bounds.left,
               placed.bounds.top,
               placed.bounds.left + placed.bounds.height(),
               placed.bounds.top + placed.bounds.width()
            );
            placed.rotated = !placed.rotated;
         }
      }

      // The placement is recorded by the caller only if this draw succeeds.
      return placePhoto(placed);

   }

   /**
    * Offers a file name made from the paper name and a timestamp, plus a choice of format. Save
    * sanitizes the typed name and falls back to the timestamp when nothing is left. It then adds
    * .jpg or .png for the checked radio button, or no extension when neither is checked. Saving
    * starts in the background and the save state is recorded. Discard finishes without saving.
    */
   private void showSaveDialog() {
      // Kept as the fallback name when the typed one sanitizes to an empty string.
      outputName = AppUtils.timestamp(false);
      // save dialog with custom layout letting the user choose name
      View dialogFrameLayout = getLayoutInflater().inflate(
         R.layout.dialogue_custom_save,
         null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(dialogFrameLayout);
      final SearchEditTextNoGif nameEdit = (SearchEditTextNoGif) dialogFrameLayout.findViewById(R.id.layCheckboxTransparent);
      final RadioGroup formatGroup = (RadioGroup) dialogFrameLayout.findViewById(R.id.edtBmor);
      try {
         // Whitespace is removed from the paper name; if this throws, for instance on a null
         // paperName, the generated name is used and also stored as paperName.
         nameEdit.setText(paperName.replaceAll("\\s+", "") + "_" + outputName);
      } catch (
         Exception e) {
         nameEdit.setText(paperName = outputName);
      }
      builder.setView(dialogFrameLayout);
      // Save button
      builder.setPositiveButton(R.string.save,
         new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               CrashReporter.log(getLocalClassName() + " dialogue save  click");
               String customFilename = SizeUtils.FileNameSanitizer.sanitize(nameEdit.getText().toString());
               if (customFilename.length() == 0) {
                  customFilename = outputName;
               }
               int selectedId = formatGroup.getCheckedRadioButtonId();
               if (selectedId == R.id.layLabelCOuntJPG) {
                  customFilename += ".jpg";
               } else if (selectedId == R.id.layLabelCorners) {
                  customFilename += ".png";
               }

               outputName = customFilename;
               saveInBackground();
               recordSaveDone();
            }
         });
      // Discard button
      builder.setNegativeButton(R.string.discard,
         new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               CrashReporter.log(getLocalClassName() + " dialogue discard  click");
               finish();
            }
         });
      builder.setTitle(R.string.save_as);
      final AlertDialog dialog = builder.create();
      dialog.show();
      Button editSave = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
      AppUtils.setDrawablesWithBounds(editSave, R.drawable.tick, 0, 0, 0);
   }

   /**
    * Looks up the views and wires every button. Each click is logged, and several also record a
    * StateLog state before acting. The copy buttons keep copies between 1 and maxCopies and refill
    * the grid without recomputing spacing. The add button opens the photo picker with request code
    * 1101.
    */
   private void bindViews() {
      saveButton = (Button) findViewById(R.id.layButtonSave);
      previewImage = (ImageView) findViewById(R.id.layPreviewImage);
      photoStrip = (LinearLayout) findViewById(R.id.layImageStrip);
      paperButton = (Button) findViewById(R.id.layButtonJobName);
      rotateImage = (ImageView) findViewById(R.id.layButtonRotate);
      addAllButton = (Button) findViewById(R.id.layButtonFill);
      addItemButton = (Button) findViewById(R.id.layButtonAdd);
      stripScroll = (HorizontalScrollView) findViewById(R.id.layScroller);
      countLabel = (TextView) findViewById(R.id.layCheckboxCOuntJPG);

      findViewById(R.id.layButtonSave).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " common_button_next  click");
            StateLog.recordState(PhotoArrangementActivity.this, StateLog.States.printSaveButton);
            onClickSave(v);
         }
      });
      findViewById(R.id.layButtonRotate).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_orientation  click");
            StateLog.recordState(PhotoArrangementActivity.this, StateLog.States.printRotateButton);
            onClickRotate(v);
         }
      });

      findViewById(R.id.layButtonUndo).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_undo  click");
            undoLastPhoto(false);
         }
      });

      findViewById(R.id.layButtonUndo).setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            undoLastPhoto(true);
            return true;
         }
      });

      findViewById(R.id.layButtonDecreaseGap).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_gap_dec  click");
            StateLog.recordState(PhotoArrangementActivity.this, StateLog.States.printGapButton);
            onGapDecreased(v);
         }
      });
      findViewById(R.id.layButtonIncreaseGap).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_gap_inc  click");
            StateLog.recordState(PhotoArrangementActivity.this, StateLog.States.printGapButton);
            onGapIncreased(v);
         }
      });
      findViewById(R.id.layButtonJobName).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_choose_paper  click");
            showSizeChooser(v);
         }
      });
      findViewById(R.id.layButtonFill).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_addall  click");
            StateLog.recordState(PhotoArrangementActivity.this, StateLog.States.printAddButton);
            fillPageWithCopies(true);
         }
      });
      findViewById(R.id.layButtonDecreaseCopyCount).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_copies_dec  click");
            // Also stops while copies is still -1, that is before any grid count.
            if (copies <= 1) {
               return;
            }
            copies--;
            fillPageWithCopies(false);
         }
      });
      findViewById(R.id.layButtonIncreaseCopyCount).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " print_button_copies_inc  click");
            // With copies at maxCopies, for example 11 of 11, the click does nothing.
            if (copies >= maxCopies) {
               return;
            }
            copies++;
            fillPageWithCopies(false);
         }
      });

      addItemButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " addItemBtn  click");
            Intent intent = new Intent(getApplicationContext(), PhotoPickerActivity.class);
            intent.setAction(Intent.ACTION_PICK);
            intent.putExtra("welcome", true);
            // The result comes back to onActivityResult under 1101.
            startActivityForResult(intent, 1101);
         }
      });

      findViewById(R.id.layButtonHelp).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CrashReporter.log(getLocalClassName() + " common_button_help  click");
            showHelp();
         }
      });
   }

   /**
    * Counts the tiles fillPageWithCopies can draw at the current spacing, by the same rules: a
    * grid plus one row of turned tiles in a bottom strip at least as tall as the tile's width.
    * Example: page 1200x1950, tile 400x500, no spacing: 3 rows of 3 end at 1500, and the 450 px
    * strip takes 2 turned tiles 500 wide, 11 in all.
    */
   private int countTilesFitting(int tileWidth, int tileHeight) {
      int pageHeight = paperHeight;
      int pageWidth = paperWidth;
      int currentX = hSpacing;
      int currentY = vSpacing;
      int total = 0;

      // stop adding rows before we go over the size
      while (currentY + tileHeight + vSpacing <= pageHeight) {
         // stop adding to the right before we go over the size
         currentX = hSpacing; // reset X
         while (currentX + tileWidth + hSpacing <= pageWidth) {
            ++total;
            currentX += tileWidth + hSpacing;
         }
         currentY += tileHeight + vSpacing;
      }

      // bottom sliver: one row of rotated tiles
      int verticalLeft = pageHeight - currentY;
      // The strip is measured against the tile width because a turned tile is that tall; spacing
      // is not part of this test.
      if (verticalLeft >= tileWidth && tileBitmap != null) {
         // Called before fillPageWithCopies turns tileBitmap, so its height is the turned tile's
         // width.
         int rotatedWidth = tileBitmap.getHeight();
         currentX = hSpacing; // reset X
         while (currentX + rotatedWidth + hSpacing <= pageWidth) {
            ++total;
            currentX += rotatedWidth + hSpacing;
         }
      }

      // copies drops to the new total when the last fill drew more than now fit, and the first
      // count sets it from -1. Example: 11 tiles drawn, then spacing grows and only 9 fit, so
      // copies becomes 9.
      if (placedCopies > total || copies == -1) {
         // change the total to the lesser
         copies = total;
      }

      return total;
   }

   // Clear the canvas to white
   private void clearPage() {
      // Before the size chooser first returns, no page exists yet and there is nothing to clear.
      if (pageCanvas == null) {
         return;
      }
      android.graphics.Paint clearPaint = new android.graphics.Paint();
      clearPaint.setColor(android.graphics.Color.WHITE);
      pageCanvas.drawRect(0, 0, pageCanvas.getWidth(), pageCanvas.getHeight(), clearPaint);
      refreshPreview();
   }

   // isLongPress is true if the user wants to remove all placed photos
   private void undoLastPhoto(boolean isLongPress) {
      if (isLongPress || gridMode) {
         clearPage();
         placedPhotos.clear();
         gridMode = false;
      } else if (placedPhotos.size() > 0) {
         PlacedPhoto last = placedPhotos.get(placedPhotos.size() - 1);
         if (placedPhotos.contains(last)) {
            // if the item is actually found in the list
            if (placedPhotos.remove(last)) {
               // paint over the removed photo
               Paint bgClearPaint = new Paint();
               bgClearPaint.setColor(Color.WHITE);
               bgClearPaint.setStyle(Paint.Style.FILL);
               bgClearPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
               pageCanvas.drawRect(last.bounds, bgClearPaint);
            }
         }
      }
      refreshPreview();
   }

   private void recordSaveDone() {
      if (showHints) {
         StateLog.recordState(this, StateLog.States.printSaveButton);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == 154) {
         if (resultCode == RESULT_OK) {
            sizeChosen = true;
            readPaperSize();
            createPageBitmap();
            refreshPlacements();

            if (isFirstRun()) {
               showHelp();
            }
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  // point at the first photo while nothing is placed yet
                  if (showHints && isFirstRun() && placedPhotos.size() == 0) {
                     showHint(firstPhotoView, R.string.hint_add_photo);
                  }
               }
            }, 2000);
            // The paper name is appended to a fixed prefix to form the logged brand.
            Analytics.logBrand("combinepaper" + paperName);
         } else if (placedPhotos.isEmpty() && !sizeChosen) {
            finish();
         }
      } else if (requestCode == 1101) {
         if (resultCode == RESULT_OK && data != null) {
            // The picker returns the path in the "thanks" extra; without it the result is ignored.
            String imagePath = data.getStringExtra("thanks");
            Uri uri = data.getData();
            if (imagePath == null)
               return;
            PhotoItem loadedItem;
            // The content uri is kept only on API levels above 29, as in launchSaveSuccess.
            if (Build.VERSION.SDK_INT > 29) {
               loadedItem = new PhotoItem(imagePath, uri.toString());
            } else {
               loadedItem = new PhotoItem(imagePath, null);
            }
            photoItems.add(loadedItem);
            addThumbnail(loadedItem);
            // Fill is only offered when a single photo is loaded, and this adds another one.
            addAllButton.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public void onBackPressed() {
      showSaveDialog();
   }

   /**
    * Swaps width and height to turn the paper and builds a new blank page. Manual layouts are
    * re-laid in their old order, and the grid is refilled with spacing recomputed for the new
    * shape.
    */
   public void onClickRotate(View v) {
      int temp = paperWidth;
      paperWidth = paperHeight;
      paperHeight = temp;
      createPageBitmap();

      if (hasMultiplePhotos() && !gridMode) {
         refreshPlacements();
      } else {
         fillPageWithCopies(true);
      }
   }

   /**
    * Single-photo or grid layouts can always be saved. A manual layout needs at least one
    * placement; otherwise the user is pointed at the first thumbnail.
    */
   public void onClickSave(View v) {
      if (!hasMultiplePhotos()
         || gridMode) {
         showSaveDialog();
      } else {
         if (placedPhotos.size() > 0) {
            showSaveDialog();
         } else {
            updateButtons();
            showHint(firstPhotoView, R.string.hint_add_photo);
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_combine);
      CrashReporter.log(getLocalClassName() + " created ");
      bindViews();
      loadIntentPhotos();
      configureDecoder();
      updateButtons();

      // Single-photo mode also turns hints off, so none of the delayed hints fire.
      if (!hasMultiplePhotos()) {
         showHints = false;
         // Hide the image strip and the add buttons
         photoStrip.setVisibility(View.GONE);
         findViewById(R.id.layButtonFill).setVisibility(View.GONE);
         findViewById(R.id.layButtonAdd).setVisibility(View.GONE);
         findViewById(R.id.layButtonUndo).setVisibility(View.GONE);
      } else {
         findViewById(R.id.layButtonEdit).setVisibility(View.GONE);
         // Fill is only offered for a single photo
         findViewById(R.id.layButtonFill).setVisibility(photoItems.size() == 1 ? View.VISIBLE : View.GONE);
         addThumbnails();
      }

      showSizeChooser(getCurrentFocus());
   }

   @Override
   protected void onDestroy() {
      previewImage.setImageBitmap(null);
      ImageProcessors.recycleBitmap(pageBitmap);
      ImageProcessors.recycleBitmap(scaledPreview);
      pageBitmap = null;
      scaledPreview = null;
      PhotoSession.get().selected.clear();
      super.onDestroy();

   }

   /**
    * In grid mode both spacings drop by 5 with a floor of 0 and the grid is redrawn with them. In
    * manual mode the gap drops by 10 only while it is at least 10. The button is not clickable
    * while refreshPlacements runs.
    */
   public void onGapDecreased(View v) {
      dismissGapHint();
      if (gridMode) {
         hSpacing -= 5;
         vSpacing -= 5;
         hSpacing = Math.max(hSpacing, 0);
         vSpacing = Math.max(vSpacing, 0);
         fillPageWithCopies(false);
      } else {
         if (gap >= 10) {
            gap -= 10;
            // prevent double click
            v.setClickable(false);
            refreshPlacements();
            v.setClickable(true);
         }
      }
   }

   /**
    * Grid spacing grows by 5, capped at a quarter of the paper width and height; a 1200 wide page
    * caps hSpacing at 300. The manual gap grows by 10 while it is at most 100, so it tops out at
    * 110.
    */
   public void onGapIncreased(View v) {
      dismissGapHint();
      if (gridMode) {
         hSpacing += 5;
         vSpacing += 5;
         hSpacing = Math.min(hSpacing, paperWidth / 4);
         vSpacing = Math.min(vSpacing, paperHeight / 4);
         fillPageWithCopies(false);
      } else {
         if (gap <= 100) {
            gap += 10;
            v.setClickable(false);
            refreshPlacements();
            v.setClickable(true);
         }
      }
   }

   /**
    * Opens the paper size chooser with request code 154. It passes the default sizes, and when a
    * photo is loaded also the first photo's size at the device dpi and that dpi. If reading the
    * size fails, the error is logged and reported and the chooser still opens without it.
    */
   public void showSizeChooser(View v) {
      StateLog.recordState(this, StateLog.States.printSizeButton);
      Intent intent = new Intent(this, SnipPaperSize.class);

      intent.putExtra("default_sizes",
         PaperSizes.getDefaults());
      if (photoItems.size() > 0) {
         try {
            PhotoItem imageEntry = photoItems.get(0);
            int dpi = SizeUtils.getDpi(this);
            int[] size = ImageProcessors.readScaledImageSize(this, imageEntry.getUri(), dpi);
            intent.putExtra("photo_width_height",
               size);
            intent.putExtra("photo_dpi",
               dpi);
         } catch (Exception ex) {
            CrashReporter.logException(ex, getLocalClassName() + " showSizeChooser exception");
            CrashReporter.report(ex);
         }
      }
      startActivityForResult(intent, 154);
   }

   /**
    * Tiles the first photo over the page as often as it fits, or up to copies in single-photo
    * mode, then adds a row of turned copies in any strip left at the bottom. The page then holds
    * one grid rather than separate placements, which is why placedPhotos is emptied and gridMode
    * set at the end.
    */
   public void fillPageWithCopies(boolean updateSpacing) {
      try {
         // Wipes the page; the tiles below are drawn through pageCanvas, which createPageBitmap
         // bound to this bitmap.
         pageBitmap.eraseColor(Color.WHITE);
         new Canvas(pageBitmap);

         // Decoded fresh on every call, because the bottom row replaces tileBitmap with a turned
         // copy.
         ImageProcessors.recycleBitmap(tileBitmap);
         tileBitmap = null;
         tileBitmap = ImageProcessors.decodeUri(PhotoArrangementActivity.this,
            photoItems.get(0).getUri(), true, BitmapConfigs.ARGB_8888_CONFIG);
         if (tileBitmap == null) {
            return;
         }
         int tileWidth = tileBitmap.getWidth();
         int tileHeight = tileBitmap.getHeight();
         Paint drawPaint = new Paint();
         drawPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
         int usedWidth = paperWidth;
         int usedHeight = paperHeight;
         int rowCount = 0;
         int colCount = 0;
         int y = 0;
         // GRID without spacing
         while (y + tileHeight <= paperHeight) {
            colCount = 0; // counted per row
            for (int x = tileWidth;
                 x <= paperWidth;
                 x += tileWidth) {
               ++colCount;
               usedWidth = x;
            }
            ++rowCount;
            y += tileHeight;
            usedHeight = y;
         }

         // BOTTOM
         // add last slivers
         int verticalLeft = paperHeight - y;
         int sliverUsedWidth = 0;
         int sliverUsedHeight = 0;
         if (verticalLeft >= tileWidth) {
            for (int x = tileHeight;
                 x <= paperWidth;
                 x += tileHeight) {
               ++colCount;
               sliverUsedWidth = x;
            }
            sliverUsedHeight = y + tileWidth;
            ++rowCount;
         }

         // get the MAX of the 2
         usedWidth = Math.max(usedWidth, sliverUsedWidth);
         usedHeight = Math.max(usedHeight, sliverUsedHeight);
         int freeSpaceH = paperWidth - usedWidth;
         int freeSpaceV = paperHeight - usedHeight;
         // Free space is shared among one more gap than there are tiles: 0/6 gives hSpacing 0 and
         // 50/5 gives vSpacing 10 in the example above.
         int spaceAroundX = freeSpaceH / (colCount + 1);
         int spaceAroundY = freeSpaceV / (rowCount + 1);
         // With false, spacing the user set through the gap buttons stays as it is.
         if (updateSpacing) {
            hSpacing = spaceAroundX;
            vSpacing = spaceAroundY;
         }
         // Counted before drawing so the copy limit and the label match the spacing about to be
         // used; this may also set copies.
         maxCopies = countTilesFitting(tileWidth, tileHeight);
         placedCopies = 0;

         int currentX;
         int currentY;

         boolean singlePhoto = !hasMultiplePhotos();
         // FITTING
         currentY = vSpacing;
         // In single-photo mode the copy limit ends both loops at once; otherwise every slot that
         // fits is filled.
         rows:
         while (currentY + tileHeight + vSpacing <= paperHeight) {
            currentX = hSpacing;
            while (currentX + tileWidth + hSpacing <= paperWidth) {
               if (singlePhoto && placedCopies >= copies) {
                  // copy limit reached, stop filling altogether
                  break rows;
               }
               // The same 3 px inset on source and target as placePhoto, leaving a white border
               // between tiles.
               Rect slot = new Rect(currentX + 3, currentY + 3,
                  currentX + tileWidth - 3,
                  currentY + tileHeight - 3);
               pageCanvas.drawBitmap(tileBitmap,
                  new Rect(3, 3, tileBitmap.getWidth() - 3, tileBitmap.getHeight() - 3),
                  slot,
                  drawPaint);

               ++placedCopies;
               currentX += tileWidth + hSpacing;// for gap
            }
            currentY += tileHeight + vSpacing;// for gap
         }

         // BOTTOM: one row of rotated copies in the remaining strip
         int remainingHeight = paperHeight - currentY;
         // The strip must be at least as tall as the tile is wide, since a turned tile is
         // tileWidth tall.
         if (remainingHeight >= tileWidth) {
            // Turned copies are as wide as the tile was tall, and the strip starts right below the
            // last grid row.
            tileBitmap = ImageProcessors.rotate(tileBitmap, 90);
            tileWidth = tileBitmap.getWidth();
            tileHeight = tileBitmap.getHeight();
            currentX = hSpacing;
            while (currentX + tileWidth + hSpacing <= paperWidth) {
               if (singlePhoto && tileBitmap == null) {
                  break;
               }
               if (tileBitmap.isRecycled()) {
                  break;
               }
               // Unlike the grid, this row stops at copies in both modes.
               if (placedCopies >= copies) {
                  break;
               }

               Rect slot = new Rect(currentX + 3, currentY + 3,
                  currentX + tileWidth - 3,
                  currentY + tileHeight - 3);
               pageCanvas.drawBitmap(tileBitmap,
                  new Rect(3, 3, tileBitmap.getWidth() - 3, tileBitmap.getHeight() - 3),
                  slot,
                  drawPaint);
               currentX += tileWidth + hSpacing;// for gap
               ++placedCopies;
            }
         }

         // COUNTS
         countLabel.setText(
            getString(R.string.copies_count,
               placedCopies,
               maxCopies));
         refreshPreview();
         // Grid mode keeps no separate placements, which is why undo in this mode clears the whole
         // page.
         placedPhotos.clear();
         gridMode = true;
      } catch (Throwable ex) {
         CrashReporter.report(ex);
         showErrorDialog(ex);
      }

   }

   protected void loadContent() {
      throw new AbstractMethodError();
   }
}
