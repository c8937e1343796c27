/*
 * Reuses the MyPhotosActivity gallery as a chooser that hands one photo back to a caller that
 * launched it with ACTION_PICK or ACTION_GET_CONTENT. onCreate checks the action and hides the
 * gallery's extra controls. resetFlags puts the parent into pick mode, and reloadPhotos asks for
 * permission before the parent loads anything. Tapping a photo returns a readable URI and
 * finishes, while back or the up arrow finish with no result set.
 */
package np.com.njs.autophotos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.io.File;
import java.util.ArrayList;

import model.PhotoItem;

import res.Ids;
import res.Strings;

import n3.CrashReporter;

import util.AppUtils;
import util.PermissionHelper;

public class PhotoPickerActivity extends MyPhotosActivity {

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadContent() {
        hideProgressBar(this);
    }

    @Override
    protected void updateTitle() {

    }

    @Override
    protected void onAfterResume() {

    }

    @Override
    public void onPhotoSelected(PhotoItem photo) {
        pendingPhoto = photo;
        Intent intent = new Intent();
        // Above Q, meaning API 30 and up, the photo's own content URI is returned; older versions
        // get a share URI that AppUtils builds from the file path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            intent.setData(photo.getUri());
        } else {
            intent.setData(AppUtils.getShareUri(this, new File(photo.getPath())));
        }
        // Lets the caller open whichever URI was set without holding storage permission itself.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("thanks", pendingPhoto.getPath());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        CrashReporter.log(getLocalClassName() + " onBackPressed  click ");
        // No setResult call, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.log(getLocalClassName() + " Create ");

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        final String action = intent.getAction();
        // Any other action, such as a plain launch, is answered with RESULT_CANCELED.
        if (!Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        View top = findViewById(Ids.topPanel);
        if (top != null) top.setVisibility(View.GONE);
        setTitle(Strings.pickPhotoTitle);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        importButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentVisible(boolean shouldContentVisible) {
        // The argument is ignored and false is always passed up.
        super.setContentVisible(false);
    }

    @Override
    public void setSelectionMode(boolean enable) {
        // The argument is ignored, so selection mode is never turned on here.
        super.setSelectionMode(false);
    }

    @Override
    protected void resetFlags() {
        pickMode = true;
        // True only when the launching intent carries a "welcome" extra, whatever its value.
        fromWelcome = getIntent().hasExtra("welcome");
    }

    @Override
    void reloadPhotos() {
        // The parent's load runs only from onGranted; onDenied is empty, so a refusal leaves the
        // list unloaded.
        PermissionHelper.request(this, null, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                if (AppUtils.canWriteStorage(PhotoPickerActivity.this)) {
                    PhotoPickerActivity.super.reloadPhotos();
                } else {
                    // restart the app process with the same intent
                    ProcessPhoenix.triggerRebirth(PhotoPickerActivity.this, PhotoPickerActivity.this.getIntent());
                }
            }

            @Override
            public void onDenied(Context context, ArrayList li) {

            }
        });
    }
}
