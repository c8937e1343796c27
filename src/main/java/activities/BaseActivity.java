package activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import base.AppActivity;
import base.BaseApplication;

import app.Ids;
import app.Layouts;
import app.Strings;

import core.Analytics;

import io.calrivel.global.views.RepeatingVideoView;

import n3.CrashReporter;

import util.AppUtils;
import util.Permissions;

/**
 * Base for the app's activities: it initializes the shared application controller, gates each
 * resume on app state and storage permission, and offers toolbar, progress-bar and video-dialog
 * helpers.
 */
public abstract class BaseActivity extends AppActivity {

    // Retries the controller init; if it fails again, shows an error dialog that closes the activity.
    protected void showInitError() {
        String activityName = getLocalClassName();
        try {
            // Gives initialization one more attempt; if that succeeds, no dialog appears and the
            // activity carries on.
            BaseApplication.getInstance().initialize();
        } catch (Exception e) {
            CrashReporter.logException(e, activityName + " controllerInitFailed exception");
            CrashReporter.report(e);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setMessage(Strings.initFailedMessage)
                    .setPositiveButton(Strings.initFailedButton,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .create()
                    .show();
        }
    }

    private void initController() {
        // Checked on every call because onResume also calls this, so an already initialized app is
        // not set up again.
        if (!BaseApplication.getInstance().initialized) {
            try {
                BaseApplication.getInstance().initialize();
            } catch (Exception e) {
                String activityName = getLocalClassName();
                CrashReporter.logException(e, activityName + " initController exception");
                e.printStackTrace();
                // From here initialization is tried a second time inside showInitError, and the
                // error dialog appears only if both attempts throw.
                showInitError();
            }
        }
    }

    /**
     * When this returns true, finish() has already been requested, so callers must stop their own
     * work at once.
     */
    protected boolean shouldFinish() {
        if (BaseApplication.getInstance().isClosing()) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initController();
        // Runs even when initController failed and the error dialog is showing, so config and
        // preferences are still initialized.
        BaseApplication.getInstance().initConfig();
        BaseApplication.getInstance().initPreferences();
    }

    protected boolean checkStoragePermission() {
        final int storagePermissionResult = Permissions.check(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        // The result is inverted: true means the permission is missing and the snackbar was shown;
        // any result other than PERMISSION_DENIED counts as granted.
        if (PackageManager.PERMISSION_DENIED == storagePermissionResult) {
            AppUtils.showLongSnackbarRes(this, Strings.storagePermissionRequired);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The closing check comes first, so an activity that is finishing never shows the
        // permission snackbar.
        if (shouldFinish()) return;
        // A missing permission skips the rest of the resume: no controller retry, toolbar,
        // analytics or onAfterResume for this resume.
        if(checkStoragePermission()) return;
        initController();
        setupToolbar();
        Analytics.logScreen(this, getLocalClassName());
        // Called last, so subclass code can rely on the toolbar already being set up.
        onAfterResume();
    }

    protected void onAfterResume() {
        // a subclass can override this method to take some additional
        // action when the activity resumes.
    }

    protected abstract void loadContent();

    /**
     * Collapses the bar to zero height instead of changing its visibility, so it stays in the
     * layout; layouts without a progress bar are a no-op.
     */
    static protected void hideProgressBar(Activity context) {
        View progressBar = context.findViewById(Ids.progressBar);
        if (progressBar != null) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.height = 0;
            progressBar.setLayoutParams(params);
        }
    }

    void setupToolbar() {
        // onResume calls this every time, so an action bar that is already set stops the toolbar
        // from being installed again.
        if (getSupportActionBar() != null) return;
        // get the toolbar
        Toolbar toolbar = findViewById(Ids.toolbar);
        if (toolbar==null) return;
        // set as the main action bar for this activity
        setSupportActionBar(toolbar);
        // get the action bar for this activity
        ActionBar actionBar = getSupportActionBar();
        if (actionBar==null) return;
        // enable the up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // set the listener for the up button click event
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up button behaves the same as the back button.
                onBackPressed();
            }
        });
    }
    protected void showVideoDialog(Activity context, int dialogTitleId, int dialogMessageId, int videoResId) {
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(Layouts.videoDialog, null);
        RepeatingVideoView repeatingVideoView = dialogView.findViewById(Ids.videoView);
        repeatingVideoView.setZOrderOnTop(true);
        // Builds an android.resource URI from this package name and the raw resource id, so the
        // video must be packaged with this app.
        repeatingVideoView.setVideoPath("android.resource://" + getPackageName() + "/" + videoResId);
        repeatingVideoView.start();

        TextView titleTextView = dialogView.findViewById(Ids.videoDialogTitle);
        if (dialogTitleId != 0) titleTextView.setText(dialogTitleId);
        TextView messageTextView = dialogView.findViewById(Ids.videoDialogMessage);
        // Unlike the title, the message id is always applied, so a valid resource id must be
        // passed.
        messageTextView.setText(dialogMessageId);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (dialogTitleId != 0) builder.setTitle(dialogTitleId);

        builder.setView(dialogView)
                .setPositiveButton(Strings.videoDialogButton, null)
                .setCancelable(true)
                .create()
                .show();
    }

}
