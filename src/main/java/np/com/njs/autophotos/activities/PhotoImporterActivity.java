/*
 * Lets the user pick a photo from the camera, the gallery or a share intent, previews it, and
 * hands it on to a straightening editor or a background remover. Button listeners ask for
 * permissions and then start other screens for a result, using request codes 149 (camera), 151
 * (gallery), 152 (editor), 162 (background remover) and 910 (size chooser), and onActivityResult
 * routes each answer. A loaded photo is decoded at preview size, and a background task tries the
 * picture at each quarter turn until a face is found upright. The task leaves the turn in
 * rotationAngle and the face geometry in faceInfo, and both go to the next screen as extras. The
 * chosen print size and background come from static DefaultValues fields and are shown as text and
 * a sample image.
 */
package np.com.njs.autophotos.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.jakewharton.processphoenix.ProcessPhoenix;

import io.calrivel.sizechooser.SnipPhotoSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import core.Analytics;
import core.RemoteConfig;

import logging.StateLog;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageProcessors;

import p3.DefaultValues;
import p3.UnitExpandableAdapter;
import p4.ProductIds;

import res.Menus;
import res.Strings;
import res.Media;
import res.Layouts;

import util.FaceDetectionHelper;
import util.PermissionHelper;

import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.extras.BackgroundRemoverActivity;
import np.com.njs.autophotos.tutorials.PhotoExamplesActivity;

import sizes.SizeStrings;

/**
 * Tracks one photo at a time: imageUri, imagePath, rotationAngle and faceInfo are overwritten
 * whenever a new photo arrives, whether by camera, gallery or share intent.
 */
public class PhotoImporterActivity extends BaseActivity {

    /**
     * Built anew on each orientation search and released by that search's task; onDestroy releases
     * it directly only when no task is still running.
     */
    private FaceDetector faceDetector;
    /**
     * The most recent face search. Starting a new search cancels the old one, and onCancelled
     * compares itself with this field to decide whether to hide the progress spinner.
     */
    private AsyncTask<Void, Void, detection.FaceInfo> orientationTask;
    /**
     * Kept only so onDestroy can dismiss the help dialog before the window goes away.
     */
    androidx.appcompat.app.AlertDialog dialog;
    /**
     * handleShareIntent clears this, which stops the delayed tips hint from appearing if it has
     * not run yet.
     */
    boolean showHints = true;
    RelativeLayout previewLayout;
    TextView infoText;
    ImageView previewImage;
    Button galleryButton;
    Button tipsButton;
    Button changeSizeButton;
    Button photographyGuideButton;
    LinearLayout buttonsLayout;
    Button editButton;
    RelativeLayout slidePanel;
    TextView headerText;
    Button pricingFreeButton;
    Button pricingPurchaseButton;
    private Bitmap previewBitmap;
    /**
     * For gallery picks this becomes the file URI of a cached copy rather than the URI the picker
     * returned; it is passed as data to both follow-on screens.
     */
    public Uri imageUri;
    private String imagePath;
    /**
     * Degrees the photo must turn for the face to be upright: a multiple of 90, possibly adjusted
     * by a further plus or minus 90. It is sent to the next screen only when non-zero.
     */
    private int rotationAngle = 0;
    /**
     * Set just before the background remover starts and read back when request 162 returns, to
     * publish where the result was written.
     */
    private String outputPath;
    /**
     * Starts with no face data. applyOrientation replaces it after each search, and openStraighten
     * always sends it to the editor.
     */
    private detection.FaceInfo faceInfo = new detection.FaceInfo((Bitmap) null);
    /**
     * Drives the visibility of the help menu item in onCreateOptionsMenu.
     */
    boolean previewShown = false;
    /**
     * Set only by setupRemoveBackgroundMode. It changes the size chooser extras and the text and
     * image drawn by updatePreview.
     */
    boolean backgroundRemovalMode = false;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityPhotoImporter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CrashReporter.log(getLocalClassName() + " Create ");
        // Must come before setupInitialState, which reads the button fields that bindViews fills
        // in.
        bindViews();
        setupInitialState();

        try {
            setupExtras();
        }catch (Exception e){

        }
    }

    @Override
    protected void loadContent() {
    }

    protected boolean hasCustomLayout() {
        return false;
    }

    private void setupExtras(){
    }



    /**
     * Looks up the views and wires the click listeners. Most listeners log a breadcrumb and record
     * a StateLog state before delegating, and those recorded states later decide whether hints are
     * shown.
     */
    private void bindViews() {

        infoText = (TextView) findViewById(res.Ids.importInfoText);

        previewLayout = (RelativeLayout) findViewById(res.Ids.importPreviewLayout);
        previewImage = (ImageView) findViewById(res.Ids.importPreviewImage);


        galleryButton = (Button) findViewById(res.Ids.importGalleryButton);
        changeSizeButton = (Button) findViewById(res.Ids.importChangeSizeButton);

        tipsButton = (Button) findViewById(res.Ids.importTipsSamples);
        photographyGuideButton = (Button) findViewById(res.Ids.importPhotographyGuide);

        buttonsLayout = (LinearLayout) findViewById(res.Ids.importButtonsLayout);
        editButton = (Button) findViewById(res.Ids.importEditButton);


        slidePanel = (RelativeLayout) findViewById(res.Ids.pricingPanel);
        // The pricing panel stays hidden until showSlidePanel slides it in; onBackPressed slides
        // it away again.
        slidePanel.setVisibility(View.GONE);
        headerText = (TextView) findViewById(res.Ids.pricingHeaderText);
        pricingFreeButton = (Button) findViewById(res.Ids.pricingButtonFree);
        pricingPurchaseButton = (Button) findViewById(res.Ids.pricingPurchaseButton);



        changeSizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " changeSizeButton  click ");
                openSizeChooser();
            }
        });

        // Continues to the editor without buying; passing false keeps the pricing panel from
        // opening a second time.
        pricingFreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " pricingButtonFree  click ");
                openStraighten(false);
            }
        });


        pricingPurchaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " pricingPurchaseButton  click ");

                // Records in shared app state which screen started the purchase.
                app.AppState.purchaseSource = "importupgrade";

                try {
                    Analytics.logRegular(getLocalClassName(), "yay?");
                    // With no billing connection no purchase can start: the store takes over below.
                    if (IapController.getInstance().getBillingClient() == null) throw new IllegalStateException("billing is not connected");
                    IapController.getInstance().purchaseProduct(PhotoImporterActivity.this, PhotoImporterActivity.this, ProductIds.full, null);
                    // Reached only when purchaseProduct returned without throwing. Any exception,
                    // including the missing-billing one above, skips this and opens the store
                    // screen instead.
                    pendingProductId = ProductIds.full;

                } catch (Exception ex) {
                    CrashReporter.logException(ex, getLocalClassName() + " pricingPurchaseButton exception");

                    openStore(PhotoImporterActivity.this , false);

                }

            }
        });



        findViewById(res.Ids.importActionOrder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " importActionOrder  click ");
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.importExpertButton);
                orderExpertService(arg0);
            }
        });

        findViewById(res.Ids.importCameraButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " importCameraButton  click ");
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.importCamera);
                onCameraClick(arg0);
            }
        });

        findViewById(res.Ids.importGalleryButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " importGalleryButton  click ");
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.importGallery);
                onGalleryClick(arg0);
            }
        });

        findViewById(res.Ids.importTipsSamples).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " importTipsSamples  click ");
                // Recording this state permanently suppresses the delayed tips hint scheduled in
                // setupInitialState.
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.importTipsButton);
                onClickTips(arg0);
            }
        });

        findViewById(res.Ids.importPhotographyGuide).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " importPhotographyGuide  click ");
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.cameraTipsButton);
                onClickPhotogrpahyGuide(arg0);
            }
        });

        findViewById(res.Ids.importButtonRetake).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " importButtonRetake  click ");
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.importRetake);
                showRetakeOptions(arg0);
            }
        });
    }

    /**
     * Inverse of the pro flag; it gates the pricing panel in openStraighten and showSlidePanel.
     */
    private boolean isFreeUser() {

        return !IapController.isProUser();
    }


    /**
     * Picks one of three modes from the launch intent: examples only, background removal, or
     * normal import, which may also load a shared photo. The size summary is refreshed afterwards
     * in every mode.
     */
    private void setupInitialState() {



        setTitle(Strings.importPhoto);
        editButton.setText(Strings.edit);

        // The size chooser button appears only when no preset name is set.
        util.AppUtils.setViewVisible(changeSizeButton, TextUtils.isEmpty(DefaultValues.presetName));
        util.AppUtils.setDrawablesWithBounds(editButton, 0,0, res.Drawables.editButtonIcon,0);

        Intent intent = getIntent();

        if(intent.hasExtra("flflleaf")){
            // The examples screen replaces this one, so finish is called straight after.
            openExamples();
            finish();
        }else if (intent.hasExtra("alksdffff") ) {

            // Background removal mode rewires the edit button itself, so setupEditButton is
            // deliberately not called on this branch.
            setupRemoveBackgroundMode();

            tipsButton.setVisibility(View.INVISIBLE);
        } else{
            // Normal mode: the edit button leads to the straightening editor through a storage
            // permission check.
            setupEditButton();

            // A photo is loaded at once when the intent is an ACTION_SEND share or carries the
            // extra checked here.
            if(intent.hasExtra("flfllaf") || Intent.ACTION_SEND.equals(intent.getAction())){
                openFromIntent(intent);
            }

            photographyGuideButton.setVisibility(View.VISIBLE);
            Handler h = new Handler();
            // The hint shows only if the tips button has never been tapped, is visible and the
            // screen is resumed when the posted runnable fires.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Show hint on the tips button
                    if (!StateLog.isStateSet(PhotoImporterActivity.this, StateLog.States.importTipsButton) && tipsButton.getVisibility() == View.VISIBLE && resumed) {

                        if (showHints)
                            showHint( tipsButton, Strings.tipsHint);
                    }

                }
            }, 10);

        }

        updatePreview();

    }



    /**
     * Switches the screen to background removal: the title and the edit button's label, icon, tint
     * and click action all change, the photography guide is hidden, and the sample area takes the
     * default background color.
     */
    private void setupRemoveBackgroundMode(){



        backgroundRemovalMode = true;

        setTitle(Strings.removeBackground);
        editButton.setText(Strings.removeBackground);

        util.AppUtils.setDrawablesWithBounds(editButton, res.Drawables.removeBackgroundIcon,0,0, 0);

        util.AppUtils.getCompoundDrawables(editButton)[0].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.log(getLocalClassName() + " editButton Remove Background  click ");
                removeBackground();
                CrashReporter.log("Start background remover");
            }
        });

        photographyGuideButton.setVisibility(View.GONE);

        ImageView bgView = (ImageView) findViewById(res.Ids.importSizePreview);
        bgView.setBackgroundColor(DefaultValues.backgroundColor);
    }

    /**
     * The shared photo is loaded only after PermissionHelper grants access; on denial nothing is
     * loaded and the screen stays on the source buttons.
     */
    private void openFromIntent(final Intent intent){

        PermissionHelper.requestAccess(PhotoImporterActivity.this, null, new PermissionHelper.Callback() {
            @Override
            public void onDenied(Context context, ArrayList deniedPermissions) {

            }

            @Override
            public void onGranted() {
                handleShareIntent(intent);
            }
        });

    }

    /**
     * Asks any app that can return a local image; the result arrives as request 151. With no such
     * app installed the user sees a snackbar instead of a crash.
     */
    private void openGallery(){
        try {
            Intent choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
            choosePictureIntent.setType("image/*");
            choosePictureIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            choosePictureIntent.putExtra("welcome", true);
            startActivityForResult(choosePictureIntent, 151);

        }catch (ActivityNotFoundException e){
            CrashReporter.logException(e, getLocalClassName() + " openGallery exception");
            CrashReporter.report(e);
            util.AppUtils.showShortSnackbarRes(this, Strings.noGalleryApp);
        }
    }

    /**
     * Without the background removal product or pro status, a preview video and purchase dialog is
     * shown instead. Otherwise a unique "_bg.png" file is reserved, its path is sent as the output
     * location, and the face-derived rotation is sent only when non-zero.
     */
    private void removeBackground(){

        if(!IapController.isPurchased(ProductIds.bgRemoval) && !IapController.isProUser()){
            showVideoDialog(this, Media.backgroundRemoverPreview, ProductIds.bgRemoval, Strings.backgroundRemoverTitle, Strings.backgroundRemoverInfo, null);
        }else{
            outputPath = util.AppUtils.uniqueFile("_bg.png").getAbsolutePath();

            Intent intent = new Intent(this, BackgroundRemoverActivity.class);
            intent.putExtra("output_path", outputPath);

            if(rotationAngle != 0)
                intent.putExtra("lkjflk", rotationAngle);

            intent.setData(imageUri);
            startActivityForResult(intent, 162);
        }
    }

    /**
     * The edit button passes true, so a free user sees the pricing panel first. The panel's free
     * button and a successful purchase pass false and go straight to the editor with the photo,
     * its rotation and faceInfo. With no photo loaded, the screen falls back to the source buttons
     * instead.
     */
    private void openStraighten(boolean allowSlidePanel){

        if(allowSlidePanel && isFreeUser()) {
            showSlidePanel();
        }
        else{
            if(imageUri == null){
                showRetakeOptions(null);
                return;
            }

            Intent intent = new Intent(PhotoImporterActivity.this, PhotoStraightenActivity.class);
            CrashReporter.log("Start editing");

            intent.setData(imageUri);

            if(rotationAngle != 0) {
                CrashReporter.log("Data: tasvir kolteko " + rotationAngle);
                intent.putExtra("adjust_angle", rotationAngle);
            }
            if(faceInfo.roll != 0 ){
                CrashReporter.log("Data: anuhar tedo " + faceInfo);
            }

            intent.putExtra("face_detectorValues", faceInfo);

            startActivityForResult(intent, 152);

            // The interstitial is scheduled 1500 after the editor is started and only when
            // IapController.defaultFlag is set.
            if(IapController.defaultFlag)
                showInterstitialDelayed(1500);
        }
    }

    /**
     * Builds the example sections and starts the examples screen with them, a zero start index and
     * a true flag.
     */
    public void openExamples(){

        Intent intent = new Intent(this , PhotoExamplesActivity.class);

        ArrayList<v4.PhotoExample> sections = PhotoExamplesActivity.sections(this);

        intent.putExtra( "zzzzzxcdfg" , 0);

        intent.putExtra("zzzzxcv",  sections );
        intent.putExtra("zzzzzzssdf",  true);

        startActivity(intent);

    }

    /**
     * Offers the sizes from remote config. In background removal mode an extra string is added and
     * the mode flag is passed, and the answer comes back as request 910.
     */
    protected void openSizeChooser() {

        Intent intent = new Intent(this, SnipPhotoSize.class);

        intent.putExtra("photo_sizes", RemoteConfig.photoSizes());



        if(backgroundRemovalMode) {
            intent.putExtra("asDepidfaoisd", "any");
        }
        intent.putExtra("asdfaoisd", backgroundRemovalMode);


        startActivityForResult(intent, 910);

    }

    /**
     * Returns to the source buttons. The preview view is cleared but previewBitmap itself is kept,
     * and previewShown is reset so the help item disappears when the menu is rebuilt.
     */
    public void showRetakeOptions(View view) {
        previewImage.setImageBitmap(null);
        buttonsLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
        previewShown = false;
        invalidateOptionsMenu();
    }
    /**
     * Does nothing for pro users; for others the panel slides up over 300.
     */
    private void showSlidePanel(){

        if(!isFreeUser()) return;

        util.ViewAnimations.slideInFromBottomView(slidePanel, 300, 0);

        View purchasedView = findViewById(res.Ids.pricingPurchasedNote);

        util.AppUtils.setViewVisible(purchasedView,  IapController.isProUser());
    }

    /**
     * Runs only if util.AppUtils.isProcessReady says the process is ready; otherwise
     * ProcessPhoenix restarts the process with the same intent. A stream URI is routed as a
     * gallery pick (151), so it is copied to cache. A file path extra is routed as a camera result
     * (149) and used as is. With neither, it returns before logging.
     */
    private void handleShareIntent(Intent intent){

        if(util.AppUtils.isProcessReady(this)) {

            showHints = false;

            setTitle(Strings.importSharedPhoto);
            editButton.setText(Strings.edit);

            util.AppUtils.setDrawablesWithBounds(editButton, res.Drawables.shareEditIcon,0,0, 0);

            util.AppUtils.getCompoundDrawables(editButton)[0].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            this.imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            imagePath = intent.getStringExtra("FDHelper");

            Intent fakeIntent = new Intent();

            if (imageUri != null) {
                //ShareIntent_incoming
                fakeIntent.setData(imageUri);
                // Reuses the activity-result handling by feeding it a synthetic successful result
                // carrying the URI.
                onActivityResult(151, Activity.RESULT_OK, fakeIntent);
            } else if(imagePath != null) {
                File f = new File(imagePath);
                imageUri = Uri.fromFile(f);
                fakeIntent.setData(imageUri);
                onActivityResult(149, Activity.RESULT_OK, fakeIntent);
            }else
                return;


            CrashReporter.log("Data: from share intent");
        }
        //need to restart activity
        else{

            ProcessPhoenix.triggerRebirth(this, intent);
        }


    }

    public void onClickTips(View view) {

        openExamples();
    }

    /**
     * The custom camera's answer arrives as request 149. Any exception while starting it shows an
     * error dialog and is reported.
     */
    private void startCamera() {

        try {

            startActivityForResult(new Intent(this,
                    CustomCameraActivity.class), 149);


        } catch (Exception ex) {
            synchronized (this) {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setMessage(Strings.cameraOpenError)
                        .setPositiveButton(Strings.ok, null)
                        .create()
                        .show();
            }

            CrashReporter.logException(ex, getLocalClassName() + " startCamera exception");
            CrashReporter.report(ex);
        }
    }

    public void onClickPhotogrpahyGuide(View view) {

        openExamples();
    }

    /**
     * After the base class has handled the purchase, the photo goes straight to the editor without
     * reopening the pricing panel.
     */
    @Override
    public void onPurchaseSuccess(String mProductToPurchase, List purchases) {
        super.onPurchaseSuccess(mProductToPurchase, purchases);

        Analytics.logRegular(getLocalClassName(), "yay!");

        openStraighten(false);

    }

    /**
     * In normal mode the edit button checks storage permission and then calls
     * openStraighten(true), which may show the pricing panel first.
     */
    private void setupEditButton(){
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashReporter.log(getLocalClassName() + " editButton  click ");
                StateLog.recordState(PhotoImporterActivity.this, StateLog.States.importEditButton);

                com.nabinbhandari.android.permissions.Permissions.Options rationaleBuilder = new com.nabinbhandari.android.permissions.Permissions.Options()
                        .setRationaleDialogTitle(getString(Strings.permissionRequired))
                        .setSettingsDialogMessage(getString(Strings.storagePermissionMessage));

                PermissionHelper.checkStorage(PhotoImporterActivity.this, Strings.storagePermissionRationale, rationaleBuilder, new PermissionHelper.Callback() {
                    @Override
                    public void onDenied(Context context, ArrayList deniedPermissions) {

                    }

                    @Override
                    public void onGranted() {
                        openStraighten(true);
                    }
                });

            }
        });
    }

    public void orderExpertService(View view){
    }

    /**
     * Camera and storage permissions are requested together, and only the granted callback starts
     * the camera. Denial does nothing here.
     */
    public void onCameraClick(View view) {

        com.nabinbhandari.android.permissions.Permissions.Options rationaleBuilder = new com.nabinbhandari.android.permissions.Permissions.Options()
                .setRationaleDialogTitle(getString(Strings.permissionRequired))
                .setSettingsDialogMessage(getString(Strings.cameraPermissionMessage));

        PermissionHelper.check(PhotoImporterActivity.this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Strings.cameraPermissionRationale, rationaleBuilder, new PermissionHelper.Callback() {
                    @Override
                    public void onDenied(Context context, ArrayList deniedPermissions) {

                    }

                    @Override
                    public void onGranted() {
                        startCamera();
                    }
                });

    }

    /**
     * Same permission pattern as the camera path, but only storage is needed before the gallery
     * picker opens.
     */
    public void onGalleryClick(View view) {

        com.nabinbhandari.android.permissions.Permissions.Options rationaleBuilder = new com.nabinbhandari.android.permissions.Permissions.Options()
                .setRationaleDialogTitle(getString(Strings.permissionRequired))
                .setSettingsDialogMessage(getString(Strings.storagePermissionMessage));

        PermissionHelper.checkStorage(PhotoImporterActivity.this, Strings.storagePermissionRationale, rationaleBuilder, new PermissionHelper.Callback() {
            @Override
            public void onDenied(Context context, ArrayList deniedPermissions) {

            }

            @Override
            public void onGranted() {
                openGallery();
            }
        });

    }

    @Override
    protected void onAfterResume() {
        super.onAfterResume();


        // Rebuilds the menu so the help item matches previewShown after returning from another
        // screen.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // While the pricing panel is up, back closes it in 100 instead of leaving the screen.
        if(slidePanel.getVisibility() == View.VISIBLE){
            util.ViewAnimations.slideOutToBottomGone(slidePanel, 100);
        }else
            super.onBackPressed();
    }

    /**
     * Non-OK results return at once without reaching super, and an OK result without data closes
     * the screen. For gallery (151) and camera (149) results, the photo is resolved and previewed.
     * Result 161 is forwarded to the caller, 162 publishes the background remover's file, and 910
     * refreshes the size summary.
     */
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        //User cancelled
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if(data == null){
            finish();
            return;
        }

        CrashReporter.log("Data: onActivityResult");

        switch (requestCode) {
            // No break here: a gallery result falls through to the shared camera handling, and the
            // code below tells them apart by requestCode.
            case 151:

            case 149:

                // Only a photo's result carries it: the size chooser's (910) has none.
                imageUri = data.getData();

                try {

                    // Turns a missing URI into an exception, so the same catch block handles it:
                    // camera results show an error dialog, while gallery results are only
                    // reported.
                    if(imageUri == null) throw new RuntimeException("No URI");

                    if (requestCode == 151) {
                        // Gallery content is copied into the cache and replaced by a file URI, so
                        // that a file path can be resolved and later screens read the copy.
                        File f = util.AppUtils.copyUriToCache(PhotoImporterActivity.this, imageUri);

                        imageUri = Uri.fromFile(f);

                        imagePath =util.AppUtils.getPath(PhotoImporterActivity.this, imageUri );
                    }else
                        imagePath = util.AppUtils.getPath(PhotoImporterActivity.this, imageUri);

                    showImagePreview();


                } catch (Exception e) {
                    if(requestCode == 149) {
                        new androidx.appcompat.app.AlertDialog.Builder(this)
                                .setMessage(Strings.cameraImageError)
                                .setPositiveButton(Strings.ok, null)
                                .create()
                                .show();

                        CrashReporter.logException(e, getLocalClassName() + " RC_TAKE_IMAGE exception");
                        CrashReporter.report(e);
                    }
                    else {

                        CrashReporter.logException(e, getLocalClassName() + " RC_PICK_IMAGE exception");
                        CrashReporter.report(e);

                    }
                }


                break;
            case 161:

                // Forwards this result unchanged as the screen's own result and closes.
                setResult(Activity.RESULT_OK, data);

                finish();

                break;

            case 162:



                // With an output path recorded, the saved file's path and file URI are published
                // through AppState and the screen closes. Without one, the result is ignored.
                if(outputPath != null) {

                    app.AppState.photoSaved = true;
                    app.AppState.savedPhotoPath = outputPath;
                    app.AppState.savedPhotoUri = Uri.fromFile(new File(outputPath));
                    finish();
                }

                break;

            case 910:

                updatePreview();

                break;

        }

        // Reached for every successful result with data, after the case handling above.
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Decodes the photo scaled to fit 750 by 750 in RGB_565, shows it, and starts the face search.
     * The image is hidden only while the search is being started, because the search runs
     * asynchronously. Only IOException is caught here; other exceptions reach the catch in
     * showImagePreview.
     */
    public void loadPreview(){

        try {
            previewBitmap = ImageProcessors.decodeScaledToFit(this, imageUri, 750,750, Bitmap.Config.RGB_565);
            // The decoder answers null for a file it cannot read; that is this screen's load error.
            if (previewBitmap == null) throw new IOException("cannot decode " + imageUri);

            previewImage.setVisibility(View.INVISIBLE);
            previewImage.setImageBitmap(previewBitmap);

            try {
                // A failure to start the face search is reported, but the unrotated preview still
                // appears.
                autoAdjustOrientation();
            } catch (Throwable ex) {
                CrashReporter.report(ex);
            }

            previewImage.setVisibility(View.VISIBLE);

        }catch (IOException e){

            util.AppUtils.showLongSnackbarRes(this, Strings.previewLoadError);

            // Logs the error message together with the SDK level, manufacturer, model, build id
            // and photo URI to help trace decoder failures on particular devices.
            Analytics.logError(e.getMessage(), android.os.Build.VERSION.SDK_INT + ", "+ Build.MANUFACTURER + ", " + Build.MODEL +  ", " + Build.ID + ", u: " + imageUri.toString());

            CrashReporter.logException(e, getLocalClassName() + " loadPreview exception");
            CrashReporter.report(e);
        }

    }

    /**
     * Detects the face orientation in the background and rotates the preview to match.
     */
    private void autoAdjustOrientation(){

        // Cleared first so a rotation from the previous photo is never sent with this one; any
        // search still running for that photo is cancelled.
        rotationAngle = 0;
        if (orientationTask != null)
            orientationTask.cancel(false);

        if (FaceDetectionHelper.isUnavailable(this)){
            return;
        }

        try {
            // Tracking is turned off because each frame handed to the detector is a separate still
            // image.
            faceDetector = new FaceDetector.Builder(this)
                    .setLandmarkType(1)
                    .setMode(1)
                    .setTrackingEnabled(false)
                    .build();

        }catch(Exception e){
            CrashReporter.logException(e, getLocalClassName() + " autoAdjust faceDetector exception");
            CrashReporter.report(e);

            return;
        }

        if(previewBitmap == null || faceDetector == null) return;

        // A detector that is not ready is released at once, and no search starts.
        if(!faceDetector.isOperational()){
            faceDetector.release();
            return;
        }

        // Captured as a final local so the task releases the very detector it used, even if a
        // later call replaces the faceDetector field.
        final FaceDetector detector = faceDetector;

        // Shows the spinner, searches off the main thread, then applies the result on the main
        // thread.
        orientationTask = new AsyncTask<Void, Void, detection.FaceInfo>() {

            @Override
            protected void onPreExecute() {
                findViewById(res.Ids.importProgress).setVisibility(View.VISIBLE);
            }

            @Override
            protected detection.FaceInfo doInBackground(Void... voids) {

                return detectOrientation();
            }

            @Override
            protected void onPostExecute(detection.FaceInfo orient) {
                applyOrientation(orient);
            }

            // The spinner is hidden only if this is still the current task, so a newer search
            // keeps its spinner. The detector is released on cancellation as well.
            @Override
            protected void onCancelled(detection.FaceInfo orient) {
                if (orientationTask == this)
                    findViewById(res.Ids.importProgress).setVisibility(View.GONE);
                if (detector != null)
                    detector.release();
            }

            // Decodes the full image in ARGB_8888 and tries it at 0, 90, 180 and 270 degrees, each
            // step turning the previous bitmap another 90. Cancellation is checked before each
            // attempt. It returns null if no usable face is found, a rotation gives a null bitmap,
            // or anything throws.
            private detection.FaceInfo detectOrientation(){

                if(detector == null || !detector.isOperational()) return null;

                Analytics.logLog("A, n, u, h, a, r", String.valueOf(detector.isOperational()));

                Bitmap original;

                try {
                    original = ImageProcessors.decodeUri(getApplicationContext(), imageUri, true, BitmapConfigs.ARGB_8888_CONFIG);

                    for (int i = 0; i < 4; i++) {

                        if (isCancelled())
                            return null;

                        if (i != 0) {
                            //rotate 90 degrees
                            original = ImageProcessors.rotate(original , 90);
                        }

                        if(original == null) break;

                        Frame frame = new Frame.Builder().setBitmap(original).build();

                        SparseArray<Face> faces = new FaceDetectionHelper(PhotoImporterActivity.this, detector, getIntent()).detect(frame, 10 * 1000, imagePath);

                        if (i == 0 && faces.size() > 0) {
                            Face face = faces.valueAt(0);

                        }
                        //the first detected face is used
                        if (faces.size() > 0) {

                            Face face = faces.valueAt(0);

                            // Written from the background thread before the roll check. If no
                            // attempt succeeds, applyOrientation sets it back to 0.
                            rotationAngle = i * 90;
                            float roll = faces.valueAt(0).getEulerZ();

                            // Only a face rolled at most 90 degrees either way ends the search; one
                            // rolled past 45 is turned a further quarter. A steeper roll sends the
                            // loop on to the next 90-degree turn.
                            if (!(roll > 90) && !(roll < -90)) {

                                // Worked example: a face found at i = 1 with roll 60 becomes roll
                                // -30 with addRoll 90, so rotationAngle is 90 + 90 = 180 and the
                                // bitmap turns once more. Roll -50 at i = 0 gives roll 40 and
                                // rotationAngle -90.
                                int addRoll = 0;
                                if (roll > 45) {
                                    roll = roll - 90;
                                    addRoll = 90;
                                } else if (roll < -45) {
                                    roll = roll + 90;
                                    addRoll = -90;
                                }

                                // addRoll is only 0, 90 or -90, so the modulo leaves it unchanged;
                                // a zero result means no extra turn is needed.
                                int rollMod360 = addRoll % 360;

                                if (rollMod360 != 0) {
                                    rotationAngle = rotationAngle + rollMod360;

                                    original = ImageProcessors.rotate( original , rollMod360);
                                }

                                if(face == null){
                                    return new detection.FaceInfo(original);
                                }


                                // Records the rotated bitmap's size, the face box and position,
                                // the remaining roll after the quarter-turn correction, and the
                                // rotated bitmap itself.
                                return new detection.FaceInfo(original.getWidth(), original.getHeight(), face.getWidth(), face.getHeight(), face.getPosition().x, face.getPosition().y, roll, original);
                            }

                        }

                    }
                } catch (Exception ex) {
                    CrashReporter.logException(ex, getLocalClassName() + " orientationDetection exception");
                    CrashReporter.report(ex);
                }
                return null;
            }

            // Stores a copy of the result without its bitmap as faceInfo, and shows the rotated
            // bitmap in the preview. A null result clears the face data and the rotation, so the
            // editor gets the unrotated photo.
            protected void applyOrientation(detection.FaceInfo orient) {
                findViewById(res.Ids.importProgress).setVisibility(View.GONE);

                if(orient != null){
                    faceInfo = new detection.FaceInfo(orient.imageWidth, orient.imageHeight, orient.faceWidth, orient.faceHeight, orient.faceX,  orient.faceY, orient.roll, null);
                    if(orient.bitmap != null) previewImage.setImageBitmap(orient.bitmap);
                }else{
                    faceInfo = new detection.FaceInfo((Bitmap) null);
                    rotationAngle = 0;
                }

                if(detector != null)
                    detector.release();
            }
        };
        // Standard AsyncTask.execute runs tasks one after another, so a task cancelled before it
        // starts never runs doInBackground; onCancelled still releases its detector.
        orientationTask.execute();



    }

    /**
     * Swaps the source buttons for the preview area, then waits 200 before decoding. loadPreview
     * catches its own decode errors, so previewShown becomes true even when the decode fails; only
     * other exceptions skip it.
     */
    private void showImagePreview(){
        buttonsLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);

        previewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    loadPreview();

                    previewShown = true;
                    invalidateOptionsMenu();
                }catch(Exception e){
                    CrashReporter.logException(e, getLocalClassName() + " showImagePreview exception");
                    CrashReporter.report(e);
                }
            }
        } , 200);
    }

    /**
     * Returns until a size has been chosen. The text is the size name, then for example "35x45
     * <unit> @ <dpi> DPI" for a 35 by 45 frame, then the background label and color name. The
     * dimension line is left out in background removal mode.
     */
    private void updatePreview(){
        if(DefaultValues.sizeName == null) return;
        setTitle(Strings.selectedSizeTitle);

        String sizeInfo = DefaultValues.sizeName;


        if(!backgroundRemovalMode) {

            sizeInfo = sizeInfo + "\n" +
                    DefaultValues.frameWidth + "x" + DefaultValues.frameHeight + " " +getString(Strings.sizeUnit) + " @ " +
                    io.calrivel.sizechooser.SizeUtils.getDpi(this) + " DPI";
        }


        sizeInfo = sizeInfo + "\n" + getString(SizeStrings.background);


        sizeInfo = sizeInfo + ": " +
                UnitExpandableAdapter.colorName(DefaultValues.backgroundColor);

        infoText.setText(sizeInfo);


        try {


            ImageView imageView = (ImageView) findViewById(res.Ids.importSizePreview);
            util.ViewAnimations.fadeInView(imageView, 500, 500);

            imageView.setBackgroundColor(DefaultValues.backgroundColor);

            // Background removal mode shows a fixed sample image. Otherwise a head guide is drawn
            // in black on the chosen background color, and a failure there is only logged.
            if(backgroundRemovalMode) imageView.setImageResource(res.Drawables.sizeSamplePreview);
            else {
                try {
                    imageView.setImageBitmap(ImageProcessors.drawHeadGuide(this, true, null, true,
                            DefaultValues.backgroundColor, Color.BLACK ));
                } catch (Exception e) {
                    CrashReporter.logException(e, " photo importer preview ");
                }
            }

        }catch (Throwable e){
            CrashReporter.report(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(Menus.photoImporter, menu);

        // Help is offered only once a photo preview is showing.
        menu.findItem(res.Ids.actionHelp).setVisible(previewShown);

        return super.onCreateOptionsMenu(menu);
    }


    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == res.Ids.actionHelp) {

            // The help text depends on whether the launch intent carried the background removal
            // extra.
            dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage(getIntent().hasExtra("alksdffff") ? Strings.backgroundRemoverInfo : Strings.importHelp)
                    .setPositiveButton(Strings.ok, null)
                    .create();

            dialog.show();
        } else if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Clears the static size name, so a later instance shows no size summary until a size is
     * chosen again. It also recycles the preview bitmap after detaching it from the view and
     * dismisses any open help dialog, since a dialog left showing past the activity's destruction
     * leaks its window.
     */
    @Override
    protected void onDestroy() {
        DefaultValues.sizeName = null;
        previewImage.setImageBitmap(null);
        ImageProcessors.recycleBitmap(previewBitmap);
        previewBitmap = null;

        // Covers a detector still held when the screen is destroyed. A running search releases
        // its own detector once it is cancelled.
        if (orientationTask != null && orientationTask.getStatus() != AsyncTask.Status.FINISHED)
            orientationTask.cancel(false);
        else if(faceDetector != null)
            faceDetector.release();

        if(dialog != null)
            dialog.dismiss();
        System.gc();
        super.onDestroy();
    }
}
