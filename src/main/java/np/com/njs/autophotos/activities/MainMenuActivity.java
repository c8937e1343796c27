package np.com.njs.autophotos.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ads.BannerAdLoader;

import core.Analytics;

import io.calrivel.global.snippets.PhotographyTipsActivity;
import io.calrivel.global.snippets.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import n3.CrashReporter;

import np.com.njs.autophotos.AppFiles;
import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.snippets.SnipAboutApp;
import np.com.njs.autophotos.tutorials.PhotoExamplesActivity;
import np.com.njs.autophotos.tutorials.VideoTutorialActivity;

import p4.ProductIds;

import tutorial.TutorialItem;

import util.AppUtils;
import util.ViewAnimations;

/**
 * Main menu screen. It runs a first-launch tutorial over the menu, starts the camera, gallery and
 * web-download flows, and routes each result to the importer. Back steps
 * through the tutorial, then the share panel, then a support-or-share prompt; it never finishes
 * the activity by itself.
 */
public abstract class MainMenuActivity extends BaseActivity {
    /*Main Menu
    * This is the main menu of the app.
    * This inherits the BaseActivity class which provides a set of helper functionality. Refer to
    * its code to get details of what it provides.*/

    /*Path of the photo to open in full size. The importer opens it; it is also kept in
    * AppFiles.currentFile.*/
    String photoPath;

    //Views for the tutorial:
    //Info/About Button, this will launch the welcome screen again, (nothing more).
    @Bind(R.id.button_forward)
    Button aboutButton;
    @Bind(R.id.menu_btn_anim)
    Button proButtonAnim;
    @Bind(R.id.menu_btn_base)
    Button proButtonBase;
    //My Photos Button: shows the number of saved photos.
    @Bind(R.id.menu_btn_mine)
    Button myPhotosBtn;
    //The layout that hold the tutorial screen that shows over the remainder of the app.
    @Bind(R.id.tutorial)
    RelativeLayout tutHolder;
    //The finger pointer shown during the tutorial.
    @Bind(R.id.tut_hand)
    ImageView tutHand;
    //Button to move from one stage of the tutorial to next stage.
    @Bind(R.id.tut_button)
    Button tutButton;
    //The text that is shown on the tutorial, changes throughout the tutorial.
    @Bind(R.id.tut_text)
    TextView tutText;
    //A thumbnail image shown in stages like showPrintTutorial.
    @Bind(R.id.tut_thumb)
    ImageView tutThumb;
    //Button that opens the demo video.
    @Bind(R.id.tut_demo)
    Button demoButton;

    //Flag that is reset on every resume.
    boolean dismissed = false;

    //Flag that triggers the share container view, indicating that it's visible:
    boolean shareContainerShown = false;

    //Flag to determine if showTutorial was called already or not.
    boolean tutorialActive = false;

    //Starts the download task for the given photo:
    private void startDownload(final String downloadURL) {
        PhotoDownloadTask task = new PhotoDownloadTask(this, this, downloadURL, 1);
        task.execute("");
    }

    //Mark the app as already launched before, so the app doesn't bring up the tutorial every time:

    final void markMenuSeen() {
        // "mainmenu_unused" defaults to true in isFirstLaunch, so the tutorial opens on every
        // launch until this stores false. apply() writes in the background.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("mainmenu_unused", false).apply();
    }

    //Check if it is the first launch of this app or not.

    private boolean isFirstLaunch() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mainmenu_unused", true);
    }

    //Show the info button as an icon only:

    private void setupAboutButton() {
        aboutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0);
        aboutButton.setText("");
    }

    //Count the number of photos in MyPhotos that are valid:
    private int countSavedPhotos() {
        // Counts only regular files ending in .jpg or .png (case-insensitive) that are larger than
        // 1025 bytes. For example, a 1024-byte "a.JPG" is skipped and a 2000-byte "b.png" counts.
        // Returns 0 when the directory cannot be listed or is empty.
        int count = 0;
        File[] fileList;
        File myDirectory = AppUtils.getIdPhotosDir();
        fileList = myDirectory.listFiles();
        if (fileList == null || fileList.length == 0)
            return count;
        for (File file : fileList) {
            try {
                //Validate Photo:
                if (!file.isDirectory()) {
                    if (file.getAbsolutePath().toLowerCase().endsWith(".jpg") ||
                            file.getAbsolutePath().toLowerCase().endsWith(".png")) {
                        if (file.length() > 1025)
                            count++;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                break;
            }
        }
        return count;
    }

    //Schedule a delayed task five seconds after the menu is created.

    private void scheduleReminder() {
        final Handler handler = new Handler();
        // Posted once, 5 seconds after onCreate. The runnable gets the same handler.
        handler.postDelayed(new ReminderRunnable(this, handler), 5000);
    }

    final void openFullSize() {
        Log.d("PP", "Opening full size: " + photoPath);
        // The importer opens the photo at photoPath as one handed to it (its "flfllaf" path).
        Intent fullImage = new Intent(this, PhotoImporterActivity.class).putExtra("flfllaf", true).putExtra("FDHelper", photoPath);
        // photoPath must be non-null here, because new File(null) throws a NullPointerException.
        AppFiles.currentFile = new File(photoPath);
        startActivityForResult(fullImage, 3363154);
        Log.d("PP", "Opened full size..");
    }

    private void showWelcomeIntro() {
        tutText.startAnimation(ViewAnimations.fadeIn(1000));
        tutText.setText(Html.fromHtml(getString(R.string.tut_welcome_intro)));
        tutButton.setText(R.string.common_next);
        tutButton.setOnClickListener(new TutorialIntroNextListener(this));
    }

    final void showMenuTutorial() {
        tutText.startAnimation(ViewAnimations.fadeIn(1000));
        tutText.setText(Html.fromHtml(getString(R.string.tut_welcome_menu)));
        tutButton.setText(R.string.common_next);

        // The menu step's delayed runnable fires 3 seconds after the text changes. A Next tap can
        // come earlier.
        new Handler().postDelayed(new MenuTutorialDelayRunnable(this), 3000);
        tutButton.setOnClickListener(new MenuTutorialNextListener(this));
    }

    final void showStepsTutorial() {
        tutText.startAnimation(ViewAnimations.fadeIn(1000));
        tutText.setText(Html.fromHtml(getString(R.string.tut_welcome_steps)));
        RelativeLayout.LayoutParams tutHandLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the pointer hand to the top-right corner of the tutorial layout for the steps
        // stage.
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tutHandLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tutHand.setLayoutParams(tutHandLp);
        tutHand.setImageResource(R.drawable.hand_topleft_normal);

        new Handler().postDelayed(new StepsTutorialDelayRunnable(this), 1500);
        tutButton.setText(R.string.common_next);
        tutButton.setOnClickListener(new StepsTutorialNextListener(this));
    }

    final void showPrintTutorial() {
        tutText.startAnimation(ViewAnimations.fadeIn(1000));
        tutText.setText(Html.fromHtml(getString(R.string.tut_welcome_print)));
        tutHand.setVisibility(View.INVISIBLE);
        // Clears any animation left on the hand from earlier stages while it is hidden.
        tutHand.setAnimation(null);
        tutThumb.setImageResource(R.drawable.tut_myphotos_combine);
        tutButton.setText(R.string.common_gotit);
        // Last stage: the button swaps the right arrow for a left "done" icon. showTutorial puts
        // the arrow back, so the tutorial can be replayed.
        tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
        tutButton.setOnClickListener(new PrintTutorialDoneListener(this));
    }

    private void promptSupportOrShare() {
        //Open Share wagging or purchase dialog:
        //50% of the times, show the support dialog instead of the share dialog.
        if (countSavedPhotos() > 0 && !IapController.isProUser() && Math.random() > 0.5) {
            new AlertDialog.Builder(this).setTitle(R.string.welcome_support_title)
                    .setMessage(R.string.welcome_support_message)
                    .setPositiveButton(R.string.welcome_support_button, new SupportPurchaseListener(this))
                    .setNegativeButton(R.string.welcome_support_button_ads, new SupportAdsListener(this)).create()
                    .show();
        } else {
            ButterKnife.findById(this, R.id.share_container).setVisibility(View.VISIBLE);
            // Set so the next back press hides the panel instead of prompting again.
            shareContainerShown = true;
        }
    }

    private void shareApp() {
        launchShareIntent();
    }

    private void launchShareIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("text/plain");

        // The same text, with the store address built from the package name, is sent as both body
        // and title.
        String shareText = getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, shareText);

        share.putExtra(Intent.EXTRA_TITLE, shareText);
        startActivity(Intent.createChooser(share, getString(R.string.share_target)));
        Analytics.logRegular("MainMenu", "Sharing");
    }

    //Actual Function Calls which call for photo click, gallery downloads and My Photos creation:

    @OnClick(R.id.menu_btn_cam)
    public void cam(View view) {
        try {
            // The target file goes in the public Pictures directory and is kept in
            // AppFiles.cameraFile, so the result handlers can use or delete it after this activity
            // returns.
            AppFiles.cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera_" + AppUtils.timestamp(false) + ".jpg");

            Intent intent = new Intent(this, CustomCameraActivity.class);
            intent.putExtra("app_result", AppFiles.cameraFile.getAbsolutePath());
            // Each flow's request code must match a case in onActivityResult.
            startActivityForResult(intent, 3363145);
        } catch (Exception e) {
            new AlertDialog.Builder(MainMenuActivity.this).setMessage(R.string.error_camera_init).setNeutralButton(R.string.common_ok, null).create().show();
            e.printStackTrace();
        }
    }

    //Download web image:
    public void downloadPhoto(View view) {
        Intent m = new Intent(this, WebViewActivity.class);
        startActivityForResult(m, 3363161);
    }

    @OnClick(R.id.menu_btn_mine)
    public void mine(View view) {
        Intent m = new Intent(this, MyPhotosActivity.class);
        startActivity(m);
    }

    //After returns from Camera App or Using Intent, go to full size:
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that are not RESULT_OK leave photoPath unchanged. Only the 3363152 case reacts
        // to a failure: it deletes the camera file and shows a toast.
        switch (requestCode) {
            case (3363145):
                if (resultCode == RESULT_OK) {
                    // A null intent or a missing Uri both end in the catch block and show the same
                    // error dialog.
                    try {
                        Uri photoUri = intent.getData();
                        if (photoUri == null) {
                            throw new RuntimeException("No Uri Returned");
                        }
                        // The camera's photo is in the media store: its uri's file path.
                        photoPath = AppUtils.getPath(this, photoUri);
                        AppFiles.currentFile = new File(AppFiles.cameraFile.getAbsolutePath());
                        Log.d("PP", "Captured as: " + photoPath);
                        openFullSize();
                    } catch (Exception e) {
                        new AlertDialog.Builder(MainMenuActivity.this).setMessage(R.string.error_could_not_take_photo).setNeutralButton(R.string.common_ok, null).create().show();
                        e.printStackTrace();
                    }
                }
                break;
            case(3363152):
                if (resultCode == RESULT_OK) {
                    try {
                        // In this flow the photo path comes back in the intent's action string.
                        photoPath = intent.getAction();
                        AppFiles.currentFile = new File(AppFiles.cameraFile.getAbsolutePath());
                        Log.d("PP", "Captured as: " + photoPath);
                        openFullSize();
                    } catch (Exception e) {
                        new AlertDialog.Builder(MainMenuActivity.this).setMessage(R.string.error_could_not_take_photo).setNeutralButton(R.string.common_ok, null).create().show();
                        e.printStackTrace();
                    }
                } else {
                    AppFiles.cameraFile.delete();
                    Toast.makeText(this, R.string.error_could_not_take_photo, Toast.LENGTH_LONG).show();
                }
                break;
            case (3363153):
                if (resultCode == RESULT_OK) {
                    final Uri uri = intent.getData();
                    try {
                        // Any failure while resolving the path, including in openFullSize, shows a
                        // toast and reports the SDK level, the device and the Uri.
                        photoPath = AppUtils.copyUriToCache(this, uri).getAbsolutePath();
                        Log.d("PP", "Chosen photo: " + photoPath);
                        openFullSize();
                    } catch (Exception e) {
                        Toast.makeText(this, R.string.error_photo_unusable, Toast.LENGTH_SHORT).show();
                        CrashReporter.log("Error:Image URI v " + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER + ", " + Build.MODEL + ", " + Build.ID + ", u: " + uri.toString()
                                + " Error: " + e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
                break;
            case (3363161):
            if (resultCode == RESULT_OK) {
                // The web screen returns the chosen image address under "photo-path".
                startDownload(intent.getExtras().getString("photo-path"));
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The order matters. An open tutorial is closed first, then an open share panel is hidden,
        // and only then is the prompt shown.
        if(tutorialActive) {
            onClickClose(getCurrentFocus());
        } else if(shareContainerShown) {
            ButterKnife.findById(this, R.id.share_container).setVisibility(View.GONE);
            shareContainerShown = false;
        } else {
            promptSupportOrShare();
        }
    }

    @OnClick(R.id.tut_close)
    public void onClickClose(View view) {
        // The delayed runnable starts at the 500 ms mark, when the fade-out ends.
        new Handler().postDelayed(new CloseTutorialRunnable2(this), 500);
        tutHolder.startAnimation(ViewAnimations.fadeOut(500));
    }

    @OnClick(R.id.tut_demo)
    public void onClickDemo(View view) {
        // The demo is the how-to video, one page of the video tutorial.
        ArrayList<TutorialItem> demo = new ArrayList<>();
        demo.add(new TutorialItem(R.raw.video_howto, getString(R.string.demoVideoText)));
        final Intent i = new Intent(this, VideoTutorialActivity.class);
        i.putExtra("tutorial_data", demo);
        startActivity(i);
    }

    //Actual Billing Activity Calls:
    //Opens the welcome screen
    @OnClick(R.id.button_forward)
    public void onClickInfo(View view) {
        final Intent i = new Intent(this, SnipAboutApp.class);
        startActivity(i);
    }

    //Opens photo sample files:
    @OnClick(R.id.menu_btn_samples)
    public void onClickSamples(View view) {
        // One purchase, extrasProduct, unlocks both samples and tips. Without it, the unlock info
        // is shown.
        if (IapController.isPurchased(ProductIds.goodies))
            startActivity(new Intent(this, PhotoExamplesActivity.class).putExtra("zzzzxcv", PhotoExamplesActivity.sections(this)));
        else
         showVideoDialog(this, R.raw.video_howto, ProductIds.goodies, R.string.unlockExtrasTitle, R.string.unlockExtrasMessage, null);

    }

    //Opens photo tips
    @OnClick(R.id.menu_btn_tips)
    public void onClickTips(View view) {
        if (IapController.isPurchased(ProductIds.goodies))
            startActivity(new Intent(this, PhotographyTipsActivity.class));
    else {
        showVideoDialog(this, R.raw.video_howto, ProductIds.goodies, R.string.unlockExtrasTitle, R.string.unlockExtrasMessage, null);
        }
    }

    //Shows the background info along with its youtube video:

    @OnClick(R.id.menu_subheader)
    public void onClickWhatsNew(View view) {
        showVideoDialog(this, R.raw.bg_removal_demo, ProductIds.bgRemoval, R.string.bgRemovalVideoTitle, R.string.bgRemovalVideoMessage, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        //Initiate ButterKnife for ViewBinding:
        ButterKnife.bind(this);

        setupAboutButton();
        ViewGroup adView = (ViewGroup) findViewById(R.id.menu_admob_banner);
        if (adView != null) {
            new BannerAdLoader(adView, IapController.isProUser()).load();
        } else {
            Log.d("BANNER", "NULL!");
        }
        if (isFirstLaunch()) {
            // getCurrentFocus() may be null; showTutorial does not read the view.
            showTutorial(getCurrentFocus());
        }
        scheduleReminder();
    }

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            // Releases the billing connection before the activity is torn down.
            billingClient.endConnection();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        dismissed = false;
        // Recounted on every resume, so changes made in My Photos show up on return.
        myPhotosBtn.setText(String.format(Locale.getDefault(), getString(R.string.welcome_myphotos), countSavedPhotos()));
        try {
            IapController.getInstance().initialize();
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(MainMenuActivity.this).setMessage(R.string.error_sd_card_not_mounted)
                    .setPositiveButton(R.string.common_ok, new DataErrorListener(this)).create().show();
        }
        if (IapController.getInstance().isClosing()) {
            IapController.getInstance().reset();
        }
    }

    /** The screens above close when the session is cleared; the menu stays and resets the flag. */
    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @OnClick(R.id.share_btn_cancel)
    public void onShareCancelled(View view) {
        ButterKnife.findById(this, R.id.share_container).setVisibility(View.GONE);
        // Cancelling the share panel closes the menu. This is the only way back leads out of the
        // activity.
        finish();
    }

    @OnClick(R.id.share_btn_share)
    public void onShareStarted(View view) {
         shareApp();
    }

    @OnClick(R.id.menu_btn_pic)
    public void pic(View view) {
	    /*This section of code accesses the gallery to choose a photo*/
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            // Asks pickers to offer only images already on the device.
            photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(photoPickerIntent, 3363153);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app can handle the pick request.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.error_intent_gallery, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.menu_btn_pro)
    public void pro(View view) {
        // Opens the store only while pro is not purchased. After that the button does nothing.
        if (!IapController.isPurchased(ProductIds.full)) {
            Analytics.logLead("MainMenu", "Store");
            openStore(this, false);
        }
    }

    //Alert offering Pro, shown only to non-premium users:
    public void showProAlert(View view) {
        if (!IapController.isProUser()) {
            new AlertDialog.Builder(MainMenuActivity.this).setTitle(R.string.welcome_pro_title)
                    .setMessage(R.string.welcome_pro_message)
                    .setPositiveButton(R.string.welcome_pro_check, new ProCheckListener(this))
                    .setNeutralButton(R.string.common_cancel, new ProCancelListener(this)).create().show();
        }
    }

    @OnClick(R.id.button_help)
    public void showTutorial(View view) {
        // Marks the tutorial as open so back closes it instead of prompting.
        tutorialActive = true;
        tutHolder.setVisibility(View.VISIBLE);
        // Invisible rather than gone, so the hand keeps its layout space for later stages.
        tutHand.setVisibility(View.INVISIBLE);
        demoButton.setVisibility(View.VISIBLE);
        tutButton.setText(R.string.common_start);
        tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);

        showWelcomeIntro();
    }

    public void unlock(View view) {
    }

    // Five seconds after the menu opens, the pro button glows for a user who is not pro, unless the
    // tutorial covers the menu.
    static class ReminderRunnable implements Runnable {
        final MainMenuActivity activity;

        ReminderRunnable(MainMenuActivity activity, Handler handler) {
            this.activity = activity;
        }

        public void run() {
            if (!activity.dismissed && !activity.tutorialActive && !IapController.isProUser()) {
                activity.proButtonAnim.setVisibility(View.VISIBLE);
                activity.proButtonAnim.startAnimation(ViewAnimations.fadeIn(1000));
            }
        }
    }

    static class TutorialIntroNextListener implements View.OnClickListener {
        final MainMenuActivity activity;

        TutorialIntroNextListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.showMenuTutorial();
        }
    }

    // Shows the pointer hand once the menu step has been read.
    static class MenuTutorialDelayRunnable implements Runnable {
        final MainMenuActivity activity;

        MenuTutorialDelayRunnable(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void run() {
            if (activity.tutorialActive) {
                activity.tutHand.setVisibility(View.VISIBLE);
                activity.tutHand.startAnimation(ViewAnimations.fadeIn(500));
            }
        }
    }

    static class MenuTutorialNextListener implements View.OnClickListener {
        final MainMenuActivity activity;

        MenuTutorialNextListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.showStepsTutorial();
        }
    }

    static class StepsTutorialDelayRunnable implements Runnable {
        final MainMenuActivity activity;

        StepsTutorialDelayRunnable(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void run() {
            if (activity.tutorialActive) {
                activity.tutHand.setVisibility(View.VISIBLE);
                activity.tutHand.startAnimation(ViewAnimations.fadeIn(500));
            }
        }
    }

    static class StepsTutorialNextListener implements View.OnClickListener {
        final MainMenuActivity activity;

        StepsTutorialNextListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.showPrintTutorial();
        }
    }

    static class PrintTutorialDoneListener implements View.OnClickListener {
        final MainMenuActivity activity;

        PrintTutorialDoneListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.onClickClose(v);
        }
    }

    // Runs when the tutorial's fade-out ends: hides it and marks the menu as seen.
    static class CloseTutorialRunnable2 implements Runnable {
        final MainMenuActivity activity;

        CloseTutorialRunnable2(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void run() {
            activity.tutHolder.setVisibility(View.GONE);
            activity.tutorialActive = false;
            activity.markMenuSeen();
        }
    }

    // Support by buying: opens the store.
    static class SupportPurchaseListener implements DialogInterface.OnClickListener {
        final MainMenuActivity activity;

        SupportPurchaseListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            activity.openStore(activity, false);
        }
    }

    // Support by watching an ad.
    static class SupportAdsListener implements DialogInterface.OnClickListener {
        final MainMenuActivity activity;

        SupportAdsListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            activity.showInterstitial();
        }
    }

    static class ProCheckListener implements DialogInterface.OnClickListener {
        final MainMenuActivity activity;

        ProCheckListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            activity.openStore(activity, false);
        }
    }

    static class ProCancelListener implements DialogInterface.OnClickListener {
        ProCancelListener(MainMenuActivity activity) {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    // Without its storage the app can't work, so the menu closes.
    static class DataErrorListener implements DialogInterface.OnClickListener {
        final MainMenuActivity activity;

        DataErrorListener(MainMenuActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    // Downloads the photo at the address into the work folder, then opens it full size.
    static class PhotoDownloadTask extends AsyncTask<String, Void, String> {
        final Context context;
        final MainMenuActivity activity;
        final String address;
        final int attempts;

        PhotoDownloadTask(Context context, MainMenuActivity activity, String address, int attempts) {
            this.context = context;
            this.activity = activity;
            this.address = address;
            this.attempts = attempts;
        }

        protected String doInBackground(String... params) {
            for (int i = 0; i < attempts; i++) {
                File file = new File(AppUtils.getCacheDir(context), AppUtils.timestamp(false) + ".jpg");
                try (InputStream in = new URL(address).openStream()) {
                    AppUtils.copyStream(in, new FileOutputStream(file));
                    return file.getAbsolutePath();
                } catch (Exception e) {
                    CrashReporter.logException(e, "PhotoDownloadTask ");
                }
            }
            return null;
        }

        protected void onPostExecute(String path) {
            if (path == null) {
                Toast.makeText(context, R.string.error_photo_unusable, Toast.LENGTH_SHORT).show();
                return;
            }
            activity.photoPath = path;
            activity.openFullSize();
        }
    }
}
