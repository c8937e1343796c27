/*
 * Shows one finished photo and sends it on to follow-on tools: straightening, print arrangement,
 * background removal, text overlay, borders, saving, sharing and system printing. onCreate binds
 * views and click listeners first, because readIntent then switches those views into print or save
 * mode, and loadBitmap fills the PhotoView last. Results from arrangement, background removal and
 * text overlay are passed straight back as this screen's own result. Background removal needs a
 * purchase flag or a rewarded ad that sets IapController.statusFlag. onDestroy clears the shared
 * PhotoSession selection and recycles the bitmap.
 */
package np.com.njs.autophotos.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.AppState;

import core.PhotoSession;

import io.calrivel.global.snippets.WebViewActivity;
import io.calrivel.global.textoverlay.TextOverlayActivity;
import io.calrivel.sizechooser.SizeUtils;

import java.io.File;

import model.PhotoEntry;
import model.SaveResult;

import n3.AdRequestFactory;
import n3.CrashReporter;
import n3.Dialogs;
import n3.ImageDpi;
import n3.ImageProcessors;

import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.extras.BackgroundRemoverActivity;

import p4.ProductIds;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Raw;
import res.Strings;

import ui.BitmapCallback;
import ui.BorderDialog;
import ui.SaveImageDialog;

import uk.co.senab.photoview.PhotoView;

import util.AppUtils;

public class PhotoPreviewActivity extends BaseActivity implements BaseActivity.VideoDialogCallback {
    @Override
    public void onConfirmed() { }

    /**
     * Intent extra key under which callers pass the photo's file path; readIntent finishes the
     * screen when it is missing or empty.
     */
    public static String filePathExtra = "asdofaiosll";

    private String filePath;
    private Uri photoUri;
    private String photoUriText;
    private Bitmap bitmap;

    View resultView, loadingView;
    PhotoView photoView;
    Button printButton, howToPrintButton, addTextButton, addBorderButton, saveAsButton;
    Button sharePrintedButton, combineButton, backgroundRemoveButton, editButton;
    ImageButton backButton, shareButton, infoButton;
    LinearLayout topButtonLayout, bottomButtonLayout;

    /**
     * Set only by the load callback and cleared on load failure; onCancelled offers the ad only
     * while it is non-null.
     */
    RewardedAd rewardedAd;
    boolean imageLoaded = false;
    /**
     * Set by showPrintMode; openSaveSuccess then reports the prints folder and label instead of
     * the ID photos ones.
     */
    boolean isPrintMode = false;

    /**
     * Turns the edit button into a finish action and makes back go to SaveSuccess instead of
     * closing.
     */
    boolean isSaveMode = false;

    private void bindViews() {
        loadingView = findViewById(Ids.loadingLayout);
        resultView = findViewById(Ids.resultLayout);

        topButtonLayout = (LinearLayout) findViewById(Ids.topButtons);
        bottomButtonLayout = (LinearLayout) findViewById(Ids.bottomButtons);

        photoView = (PhotoView) findViewById(Ids.photoView);
        infoButton = (ImageButton) findViewById(Ids.btnInfo);
        shareButton = (ImageButton) findViewById(Ids.btnShare);
        sharePrintedButton = (Button) findViewById(Ids.btnSharePrinted);
        backButton = (ImageButton) findViewById(Ids.btnBack);
        editButton = (Button) findViewById(Ids.btnEdit);
        backgroundRemoveButton = (Button) findViewById(Ids.btnBgRemoval);
        combineButton = (Button) findViewById(Ids.btnCombine);
        printButton = (Button) findViewById(Ids.btnPrint);
        howToPrintButton = (Button) findViewById(Ids.btnHowToPrint);
        addTextButton = (Button) findViewById(Ids.btnAddText);
        addBorderButton = (Button) findViewById(Ids.btnAddBorder);
        saveAsButton = (Button) findViewById(Ids.btnSaveAs);

        backgroundRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnBgRemoval  click ");
                startBackgroundRemover(v);
            }
        });
        combineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnCombine  click ");
                startSinglePrint(v);
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnPrint  click ");
                openPrintOptions(v);
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnInfo  click ");
                showPhotoDetail(v);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnEdit  click ");
                startEditing(v);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnShare  click ");
                share(v);
            }
        });
        sharePrintedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnSharePrinted  click ");
                share(v);
            }
        });
        howToPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnHowToPrint  click ");
                showPrintGuide();
            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " addTextBtn  click ");
                addText();
            }
        });
        addBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " addBorderBtn  click ");
                addBorder();
            }
        });
        saveAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnSaveAsBtn  click ");
                try {
                    // Decodes the full photo in ARGB_8888, unlike the 750 px RGB_565 preview, so
                    // the saved copy keeps full resolution and alpha.
                    Bitmap bitmap = ImageProcessors.decodeUri(PhotoPreviewActivity.this, photoUri, true, Bitmap.Config.ARGB_8888);
                    if (bitmap != null)
                        showSaveDialog(bitmap);
                } catch (Exception e) {
                    CrashReporter.logException(e, "Photo Preview Activity");
                    CrashReporter.report(e);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + " btnBack  click ");
                // The interstitial is requested only when IapController.defaultFlag is set; finish
                // runs either way.
                if (IapController.defaultFlag)
                    showInterstitial();
                finish();
            }
        });
    }

    private void initDefaults() {
    }

    private void readIntent(Intent intent) {
        // The URI is also kept as text because addBorder on newer Android and startSinglePrint
        // both need it as a string.
        photoUri = getIntent().getData();
        photoUriText = photoUri != null ? photoUri.toString() : null;

        filePath = getIntent().getStringExtra(filePathExtra);

        if (filePath == null || filePath.length() == 0) {
            finish();
            return;
        }

        // The boolean extra is read only when present, and print mode skips the loading view
        // entirely.
        if (intent.hasExtra("lakjf") && intent.getBooleanExtra("lakjf", false)) {
            showPrintMode();
        } else {
            showLoadingState();
        }

        if (intent.hasExtra("lakjfwes") && intent.getBooleanExtra("lakjfwes", false)) {
            isSaveMode = true;
            // Runs after the view toggles above, so save mode can be combined with either print or
            // loading state.
            setupSaveMode();
        }
    }

    private void setupSaveMode() {
        editButton.setText(Strings.saveModeButtonText);
        // Only the right-hand compound drawable is set; the three zeros clear the others.
        AppUtils.setDrawablesWithBounds(editButton, 0, 0, Drawables.saveModeIcon, 0);
        backButton.setVisibility(View.GONE);
    }

    private void showPrintMode() {
        isPrintMode = true;
        resultView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // Sharing is hidden in print mode, leaving sharePrintedButton as the share action.
        shareButton.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        resultView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        if (photoUri != null) {
            Intent intent = new Intent();
            intent.setData(photoUri);
            // Feeds the URI through this class's onActivityResult as if request 151 had returned;
            // 151 is not one of the codes that finish here, so it goes on to the base class.
            onActivityResult(151, RESULT_OK, intent);
        } else {
            // With no URI there is nothing to show, so only a snackbar appears and the loading
            // view stays up.
            AppUtils.showShortSnackbarRes(this, Strings.photoLoadError);
        }
    }

    private void loadRewardedAd() {
        // No ad is loaded when defaultFlag is off, so onCancelled never finds an ad to offer.
        if (!IapController.defaultFlag) return;

        try {
            RewardedAd.load(this, getString(Strings.rewardedAdUnitId), AdRequestFactory.buildAdRequest(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    PhotoPreviewActivity.this.rewardedAd = rewardedAd;
                    CrashReporter.log("REWARD" + " " + "loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    CrashReporter.log("REWARD" + " " + "failed: ");
                    // Clears the activity's field so onCancelled returns early.
                    rewardedAd = null;
                }
            });
        } catch (Exception e) {
            // ignore crash
        }
    }

    public void loadBitmap() {
        try {
            // Scales the photo to fit 750 by 750 in RGB_565, which uses half the memory of
            // ARGB_8888, because this bitmap is only for on-screen preview.
            bitmap = ImageProcessors.decodeScaledToFit(this, photoUri, 750, 750, Bitmap.Config.RGB_565);
            photoView.setImageBitmap(bitmap);
            imageLoaded = true;
            resultView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            topButtonLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            // Throwable is caught so that an OutOfMemoryError during decoding also ends in a
            // snackbar rather than a crash.
            AppUtils.showShortSnackbarRes(this, Strings.photoLoadError);
            CrashReporter.report(e);
        }
    }

    private void showSaveDialog(Bitmap bitmap) {
        if (bitmap == null)
            return;

        // The photo's stored DPI is passed on so the dialog can keep the same physical print size
        // when saving.
        int dpi = ImageDpi.readDpi(this, photoUri);
        new SaveImageDialog(this, true)
                .setHelpEnabled(true)
                .setDpi(dpi)
                .showFor(bitmap, null, AppUtils.getIdPhotosDir(), new SaveImageDialog.Listener() {
                    public void onCancelled() {
                        CrashReporter.log(getLocalClassName() + " onCancelPhotoDialogue  click ");
                        AppUtils.showShortSnackbar(PhotoPreviewActivity.this, getString(Strings.saveCancelled));
                    }
                    public void onSaved(boolean wasSavedSuccessfully, SaveResult savedFiles) {
                        CrashReporter.log(getLocalClassName() + " onSavePhotoDialogue  click ");
                        // The media scan is refreshed whatever the outcome, but the screen closes
                        // only when the save succeeded.
                        AppUtils.refreshMediaScan(getApplicationContext());
                        if (wasSavedSuccessfully) {
                            AppUtils.showShortSnackbarRes(PhotoPreviewActivity.this, Strings.photoSaved);
                            finish();
                        }
                    }
                });
    }

    protected void addBorder() {
        Bitmap bitmap;
        // API 30 and up loads through the content URI text when there is one; otherwise the file
        // path from the intent is read directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && photoUriText != null) {
            bitmap = ImageProcessors.loadBitmap(this, photoUriText, true, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = ImageProcessors.loadBitmapFromFile(this, new File(filePath), true, Bitmap.Config.ARGB_8888);
        }
        // The dialog produces the bordered bitmap; a non-null result goes to the same save dialog
        // as the save-as button.
        BorderDialog dialogue = new BorderDialog(this, bitmap, new BitmapCallback() {
            @Override
            public void onImageReady(Bitmap bitmap) {
                try {
                    CrashReporter.log(getLocalClassName() + " addOutline Done  click ");
                    if (bitmap != null)
                        showSaveDialog(bitmap);
                } catch (Exception e) {
                    CrashReporter.logException(e, "Photo Preview Activity");
                    CrashReporter.report(e);
                }
            }
        });
        dialogue.show();
    }

    protected void addText() {
        // Request code 1476 is one of the codes onActivityResult forwards, so a successful overlay
        // closes this screen with the overlay's data.
        startActivityForResult(new Intent(this, TextOverlayActivity.class)
                .putExtra("photo_uri", photoUri), 1476);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child results return early, so neither the forwarding below nor the
        // base class sees them.
        if (resultCode != android.app.Activity.RESULT_OK) return;

        // 161 is print arrangement, 162 background removal and 1476 text overlay; their data
        // becomes this activity's result and the screen closes.
        if (requestCode == 161 ||
                requestCode == 162 ||
                requestCode == 1476) {
            setResult(RESULT_OK, data);
            finish();
        }

        // Reached for every other OK result, such as 151 from showLoadingState and 152 from
        // straightening, and also after the forwarding above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openSaveSuccess() {
        Intent intent = new Intent(PhotoPreviewActivity.this, SaveSuccess.class);
        intent.putExtra(SaveSuccess.EXTRA_PATH, filePath);
        // Requires a non-null photoUri, which print-mode and save-mode launches are expected to
        // supply.
        intent.putExtra(SaveSuccess.EXTRA_URI, photoUri.toString());
        intent.putExtra(SaveSuccess.EXTRA_HEADER, isPrintMode ? AppUtils.getPhotoPrintsDir().getAbsolutePath() : AppUtils.getIdPhotosDir().getAbsolutePath());
        intent.putExtra(SaveSuccess.EXTRA_LABEL, isPrintMode ? "ID-Photo-Prints" : "ID-Photos");

        startActivity(intent);
        finish();
    }

    public void startEditing(View view) {
        // In save mode the edit button acts as the finish step and goes to SaveSuccess instead of
        // straightening.
        if (isSaveMode) {
            openSaveSuccess();
        } else {
            Intent intent = new Intent(this, PhotoStraightenActivity.class);
            intent.setData(photoUri);
            // Request 152 is not forwarded by onActivityResult, so this screen stays open after
            // straightening.
            startActivityForResult(intent, 152);
        }
    }

    public void startSinglePrint(View view) {
        Intent intent = new Intent(this, PhotoArrangementActivity.class);
        // With no path from the intent, the print list comes from the shared PhotoSession
        // selection instead.
        if (filePath == null) {
            // A single selection also becomes this screen's own path and URI; with two or more,
            // filePath stays null and only the array carries them.
            if (PhotoSession.get().selected.size() == 1) {
                filePath = PhotoSession.get().selected.get(0).getPath();
                photoUriText = PhotoSession.get().selected.get(0).getUri().toString();
            }
            // Each entry pairs a URI string with its path, so three selected photos give an array
            // of three entries.
            PhotoEntry[] arrayItems = new PhotoEntry[PhotoSession.get().selected.size()];
            for (int i = 0; i < PhotoSession.get().selected.size(); i++) {
                arrayItems[i] = new PhotoEntry(PhotoSession.get().selected.get(i).getUri().toString(), PhotoSession.get().selected.get(i).getPath());
            }
            intent.putExtra("file_paths", arrayItems);
        } else {
            // Refreshes the URI text from photoUri so the single entry matches what is on screen.
            photoUriText = photoUri.toString();
            Log.d("arrayItems", "showSizeChooser: "+photoUriText.toString());
            intent.putExtra("file_paths", new PhotoEntry[]{new PhotoEntry(photoUriText, filePath)});
        }
        startActivityForResult(intent, 161);
    }

    public void openPrintOptions(View view) {
        boolean isOpened = false;
        try {
            // Decodes in RGB_565 for the print job; any failure, including out-of-memory, just
            // leaves isOpened false.
            Bitmap originalBitmap = ImageProcessors.decodeUri(this, photoUri, true, Bitmap.Config.RGB_565);
            isOpened = AppUtils.printBitmap(this,
                    originalBitmap,
                    "Print "+ AppUtils.timestamp(false));
        } catch (Throwable t) {
            // ignore crash
        }
        if (!isOpened) {
            // INVISIBLE hides the button but keeps its space, so the rest of the layout stays
            // where it was.
            printButton.setVisibility(View.INVISIBLE);
            showPrintGuide();
        }
    }

    public void startBackgroundRemover(View view) {
        // Any one of the purchase, reward or pro flags unlocks the tool; otherwise the video
        // dialog shown below explains it and calls back into onConfirmed or onCancelled.
        if (IapController.isPurchased(ProductIds.bgRemoval) || IapController.statusFlag || IapController.isProUser()) {
            openBackgroundRemover();
        }else {
            // Records where the purchase prompt came from before the dialog can lead to a
            // purchase.
            AppState.purchaseSource = "preview";
            showVideoDialog(PhotoPreviewActivity.this, Raw.backgroundRemoverVideo, ProductIds.bgRemoval, Strings.backgroundRemover, Strings.backgroundRemoverInfo, this);
        }
    }

    private void openBackgroundRemover() {
        Intent intent = new Intent(this, BackgroundRemoverActivity.class);
        intent.setData(photoUri);
        startActivityForResult(intent, 162);
    }

    public void showPhotoDetail(View view) {
        Dialogs.showFileInfo(this, photoUri);
    }

    public void share(View view) {
        AppUtils.shareUri(this, photoUri, "image/*", getString(Strings.shareVia));
    }

    private void showPrintGuide() {
        // Replaces each _DPI_ placeholder with the current DPI, so a DPI of 300 turns it into "300
        // DPI".
        String message = getString(Strings.printGuideMessage).replaceAll("_DPI_", SizeUtils.getDpi(this)+" DPI");
        try {
            new AlertDialog.Builder(this)
                    .setTitle(Strings.printGuideTitle)
                    .setMessage(message)
                    .setPositiveButton(Strings.ok, null)
                    .setNegativeButton(Strings.needHelp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CrashReporter.log(getLocalClassName() + " needHelp negativeButotn  click ");
                            Intent intent = new Intent(PhotoPreviewActivity.this, WebViewActivity.class);
                            // The anchor opens the help page at its printing section.
                            intent.putExtra(WebViewActivity.urlKey, getString(Strings.helpUrl)+"#concept_printing");
                            intent.putExtra(WebViewActivity.titleKey, getString(Strings.printGuideTitle));
                            startActivity(intent);
                        }
                    })
                    .create().show();
        } catch (Exception e) {
            CrashReporter.logException(e, getLocalClassName() +" showPrintGuide exception");
        }
    }

    @Override
    public void onCancelled() {
        try {
            // No loaded ad means there is nothing to offer, so dismissing the video dialog does
            // nothing more.
            if (rewardedAd == null)
                return;

            // Skips the dialog when the activity is closing, since a dialog cannot be attached to
            // a finished window.
            if (!isFinishing() && !isDestroyed()) {
                Dialogs.showDialog(this,
                        getString(Strings.watchAdTitle),
                        getString(Strings.watchAdMessage, getString(Strings.backgroundRemover)),
                        null,
                        new Runnable() {
                            public void run() {
                                showRewardedAd();
                            }
                        });
            }
        } catch (Exception e) {
            // ignore crash due to show rewarded ad
        }
    }

    private void showRewardedAd() {
        try {
            if (rewardedAd != null) {
                rewardedAd.show(PhotoPreviewActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        CrashReporter.log("REWARD" + " " + "rewarded");
                        // Sets the flag on IapController, so later taps in startBackgroundRemover
                        // go straight to the tool without the dialog.
                        IapController.statusFlag = true;
                        CrashReporter.log("REWARD" + " " + "closed");
                        // A rewarded ad can be shown only once, so a new one is requested for the
                        // next time.
                        loadRewardedAd();

                        if (IapController.statusFlag)
                            openBackgroundRemover();
                    }
                });
            }
        } catch (Exception e) {
            // ignore crash
        }
    }

    @Override
    public void onBackPressed() {
        // Save mode replaces plain back with the SaveSuccess hand-off, the same as the edit
        // button.
        if (isSaveMode) {
            openSaveSuccess();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void loadContent() {
        throw new AbstractMethodError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityPhotoPreview);
        CrashReporter.log(getLocalClassName() + " Create ");
        // Must come before readIntent, which changes the visibility of the views bound here.
        bindViews();
        readIntent(getIntent());
        initDefaults();
        // Runs even if readIntent has called finish, and loads the preview from photoUri.
        loadBitmap();
        try {
            loadRewardedAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The selection is shared through PhotoSession, so clearing it here means the next screen
        // starts with an empty selection.
        PhotoSession.get().selected.clear();
        // The view is detached from the bitmap first so it never draws a recycled bitmap.
        photoView.setImageBitmap(null);
        ImageProcessors.recycleBitmap(bitmap);
        bitmap = null;
        // Only a request to the VM, made after the bitmap reference is dropped; the VM may ignore
        // it.
        System.gc();
        super.onDestroy();
    }
}
