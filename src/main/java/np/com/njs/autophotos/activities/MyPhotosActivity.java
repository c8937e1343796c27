/*
 * Shows a grid of saved ID photos and print sheets read from the app's folders and lets the user
 * preview one photo or select several to share, delete or combine. The PhotoSession singleton
 * holds the shared state: its photos list backs the grid adapter, and its selected list drives
 * selection mode, the footer bar, the menu and the title. reloadPhotos replaces that list and the
 * adapter, then starts LoadPhotosTask; the task scans and sorts files on a worker thread and fills
 * the list in onPostExecute. Combining more than one photo needs a purchase, a pro account or
 * statusFlag. Otherwise a video dialog appears, and if the purchase is cancelled a rewarded ad can
 * set statusFlag.
 */
package np.com.njs.autophotos.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import res.R;

import util.AppUtils;
import util.FolderScanner;
import util.ViewAnimations;

import app.AppState;

import core.PhotoSession;

import logging.StateLog;

import model.PhotoEntry;
import model.PhotoFile;
import model.PhotoItem;

import m4.PhotoAdapter;

import ads.BannerAdLoader;

import n3.AdRequestFactory;
import n3.CrashReporter;
import n3.Dialogs;

import p4.ProductIds;

import np.com.njs.autophotos.AppGlobals;
import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.support.AppRateActivity;

/**
 * As the video dialog callback, it gets onConfirmed and onCancelled; only onCancelled does
 * anything, offering a rewarded ad when one has loaded.
 */
public class MyPhotosActivity extends BaseActivity implements BaseActivity.VideoDialogCallback {

    /**
     * Set to this in onCreate and read from the worker thread by FolderScanner and by the rewarded
     * ad load, so it is null until onCreate has run.
     */
    private Context activityContext;


    /**
     * Works in reverse: the help layout and count label are shown only when there is no content,
     * and are hidden once the grid has photos.
     */
    protected void setContentVisible(boolean visible) {
        AppUtils.setViewVisible(helpLayout, !visible);
        AppUtils.setViewVisible(countText, !visible);
    }


    /**
     * Must run after setContentView and before updateCountLabel or reloadPhotos, both of which
     * dereference these fields. Each listener logs a breadcrumb before it delegates.
     */
    private void bindViews() {
        photoGrid = findViewById(R.id.photoGrid);
        hintText = findViewById(R.id.hintText);
        combineButton = findViewById(R.id.combineButton);
        statusText = findViewById(R.id.statusText);
        footerLayout = findViewById(R.id.footerLayout);
        progressBar = findViewById(R.id.progressBar);
        iconView = findViewById(R.id.iconView);
        countText = findViewById(R.id.countText);
        emptyLayout = findViewById(R.id.emptyLayout);
        helpLayout = findViewById(R.id.helpLayout);
        importButton = findViewById(R.id.importButton);

        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + "importButton click");
                onClickImport(v);
            }
        });

        combineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + "multiCombine click");
                onClickCombine(v);
            }
        });

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CrashReporter.log(getLocalClassName() + "gridView onItemClick");
                handleGridClick(parent, position);
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReporter.log(getLocalClassName() + "menu_btn_help click");
                onClickInfo(v);
            }
        });


    }

    @Override
    protected void onAfterResume() {
        super.onAfterResume();
        // Returning from the preview or the arrangement screen sets pendingRefresh, so the first
        // resume afterwards drops the whole selection and redraws the grid and footer, unless a
        // result code of 1 kept a single selection.
        AppState.photoSaved = false;
        // onPause cancels an unfinished loader and nulls it, so this resume restarts the scan. A
        // loader that already finished stays non-null, so an ordinary resume keeps the current
        // grid instead of rescanning.
        if (loadTask == null) {
            reloadPhotos();
        }

        if (pendingRefresh) {
            pendingRefresh = false;
            try {
                // The list is swapped for a new empty one, and every photo's own flag is cleared
                // as well, so the list and the items agree.
                PhotoSession.get().selected = new ArrayList<PhotoItem>();
                for (PhotoItem photo : PhotoSession.get().photos) {
                    photo.setSelected(false);
                }

                photoAdapter.notifyDataSetChanged();

                refreshBottomBar();
                invalidateOptionsMenu();

            } catch (final Exception e) {
                CrashReporter.logException(e, getLocalClassName() + " postResume exception");
            }
        }
    }


    /**
     * With fromWelcome false, the print files are included in the grid.
     */
    protected void resetFlags() {
        pickMode = false;
        fromWelcome = false;
    }

    /**
     * Static and shared by every instance; onCreate overwrites the default with half the screen
     * width, so a 1080-pixel-wide screen gives 540.
     */
    public static int previewSize = 240;


    /**
     * Returns early once the activity is finishing or destroyed, so no dialog is raised on a dead
     * window. Error codes 1, 2 and 3 go on to onCancelled, which may offer a rewarded ad; every
     * other code is handled only by the base class.
     */
    @Override
    public void onPurchaseError(int err, Throwable t) {

        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            super.onPurchaseError(err, t);
            if (err == 1 || err == 3 || err == 2) {
                onCancelled();
            }
        } catch (Exception ex) {
            CrashReporter.report(t);
        }
    }

    @Override
    public void onConfirmed() {
    }

    public void openPhoto(PhotoItem photo) {
        onPhotoSelected(photo);
    }

    public void selectPhoto(PhotoItem photo) {
        setPhotoSelected(photo, true);
    }

    /**
     * pendingPhoto is kept even in selection mode, because onActivityResult later reads it when a
     * result code of 1 comes back. In selection mode a tap only refreshes the footer; the
     * selection itself is not toggled here.
     */
    public void onPhotoSelected(PhotoItem photo) {
        this.pendingPhoto = photo;
        if (inSelectionMode) {
            refreshBottomBar();
        } else {
            showPhotoPreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 150 is the preview and 161 is the arrangement screen, both started from this
        // class. For 162, the list is reloaded only on RESULT_OK, and the media rescan runs
        // whenever data is non-null.
        switch (requestCode) {
            case 150:
            case 161:
                // onActivityResult runs before onResume, so clearing pendingRefresh here stops
                // onAfterResume from wiping this single selection again.
                if (resultCode == 1) {
                    pendingRefresh = false;
                    pendingPhoto.setSelected(true);
                    PhotoSession.get().selected.clear();
                    PhotoSession.get().selected.add(pendingPhoto);

                    photoAdapter.notifyDataSetChanged();
                    refreshBottomBar();
                } else {
                    reloadPhotos();
                }
                break;
            case 162:
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        reloadPhotos();
                    }
                    AppUtils.refreshMediaScan(getApplicationContext());
                }
                break;
        }
    }

    /**
     * The selection is reset to just pendingPhoto before launching. pendingRefresh is set even
     * when no activity starts because the photo or its URI is null, so the next resume still
     * clears the selection.
     */
    private void showPhotoPreview() {
        StateLog.recordState(this, StateLog.States.myphotosOpenPhotoButton);
        PhotoSession.get().selected.clear();
        PhotoSession.get().selected.add(pendingPhoto);
        Intent intent;

        if (pendingPhoto != null && pendingPhoto.getUri() != null) {
            intent = new Intent(this, PhotoPreviewActivity.class);
            intent.setData(pendingPhoto.getUri());
            intent.putExtra(PhotoPreviewActivity.filePathExtra, pendingPhoto.getPath());
            try {

                // A print sheet opens the preview in print mode ("lakjf"); if the check throws,
                // the preview still opens, only without the extra.
                boolean isPrint = AppUtils.isInPhotoPrintsDir(pendingPhoto.getPath());
                intent.putExtra("lakjf", isPrint);
            } catch (Exception ex) {
                CrashReporter.logException(ex, getLocalClassName() + "showPhotoPreview exception");
                CrashReporter.report(ex);
            }

            startActivityForResult(intent, 150);
        }
        pendingRefresh = true;
    }

    /**
     * Outside selection mode this leaves the screen: it opens the rating screen only if any photos
     * were listed, then releases the session and the purchase controller. Inside selection mode it
     * only clears the selection and stays.
     */
    @Override
    public void onBackPressed() {
        if (!inSelectionMode) {
            if (PhotoSession.get().photos.size() > 0) {
                startActivity(new Intent(this, AppRateActivity.class));
            }
            PhotoSession.get().release();
            IapController.getInstance().clear();
            finish();
        } else {
            PhotoSession.get().selected.clear();
            for (PhotoItem photo : PhotoSession.get().photos) {
                photo.setSelected(false);
            }
            photoAdapter.notifyDataSetChanged();

            refreshBottomBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before reloadPhotos creates the adapter.
        MyPhotosActivity.previewSize = AppGlobals.screenWidth / 2;
        // Clears any selection left over in the singleton, so a new screen never opens already in
        // selection mode.
        PhotoSession.get().selected.clear();
        setContentView(R.layout.activity_my_photos);
        activityContext = this;
        CrashReporter.log(getLocalClassName() + " Create ");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        bindViews();
        resetFlags();
        updateCountLabel();
        reloadPhotos();

        invalidateOptionsMenu();
        loadContent();
    }

    /**
     * The adLoader check makes repeated calls create the banner only once. Banner failures are
     * swallowed so ads never block the screen. The rewarded ad has its own try block, so a banner
     * failure does not stop it from loading.
     */
    @Override
    protected void loadContent() {
        if (adLoader != null) {
            return;
        }
        ViewGroup bannerContainer = findViewById(R.id.adContainerLayout);
        try {
            adLoader = new BannerAdLoader(bannerContainer, IapController.isProUser());
            adLoader.load();
        } catch (final Exception e) {
        }
        try {
            loadRewardedAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loading is asynchronous: rewardedAd stays null until onAdLoaded runs and is reset to null on
     * failure, which is what onCancelled checks before offering the ad.
     */
    private void loadRewardedAd() {
        if (!IapController.defaultFlag) {
            return;
        }
        try {
            RewardedAd.load(activityContext, getString(R.string.rewarded_video_ad_unit_id), AdRequestFactory.buildAdRequest(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            MyPhotosActivity.this.rewardedAd = rewardedAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            MyPhotosActivity.this.rewardedAd = null;
                        }
                    });
        } catch (Exception e) {
        }
    }


    protected void updateTitle() {
        // With three photos selected, the title reads "3 Photos"; outside selection mode it shows
        // the fixed screen title.
        setTitle(inSelectionMode ? PhotoSession.get().selected.size() + " Photos" : getString(R.string.title_myphotos));
    }

    /**
     * Hands control back to the calling activity with RESULT_OK and import_photos set to true,
     * then finishes this screen.
     */
    public void onClickImport(View v) {
        Intent intent = new Intent();
        intent.putExtra("import_photos", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onClickCombine(View v) {
        StateLog.recordState(this, StateLog.States.myphotosMultipleButton);
        // Zero or one selected photos always pass straight through; launchArrangement then shows a
        // snackbar when none are selected. For example, two selected photos with no purchase, no
        // flag and no pro account open the video dialog, and purchaseSource is recorded.
        if (PhotoSession.get().selected.size() <= 1 || IapController.isPurchased(ProductIds.full) || IapController.statusFlag || IapController.isProUser()) {
            launchArrangement();
        } else {
            showVideoDialog(this, R.raw.main_desc_combine, ProductIds.full, R.string.main_title_combine,
                    R.string.desc_combine_contact, this);
            AppState.purchaseSource = "myphotoscombine";
        }
    }

    public void onClickInfo(View v) {
        StateLog.recordState(this, StateLog.States.myphotosSubheaderButton);
        // With access, it walks the photos from index 0, selects the first one whose file no
        // longer exists on disk and stops there. If every file exists, nothing is selected but the
        // footer is still refreshed. On an empty list, get(0) throws and the catch logs it.
        if (IapController.isPurchased(ProductIds.full) || IapController.statusFlag || IapController.isProUser()) {
            try {
                int len = PhotoSession.get().photos.size();
                int i = 0;
                do {
                    final PhotoItem item = PhotoSession.get().photos.get(i);
                    if (!new File(item.getPath()).exists()) {
                        item.setSelected(true);
                        if (!PhotoSession.get().selected.contains(item)) {
                            PhotoSession.get().selected.add(item);
                        }
                        break;
                    }
                } while (++i < len);
                photoAdapter.notifyDataSetChanged();
                refreshBottomBar();
            } catch (final Exception e) {
                CrashReporter.logException(e, getLocalClassName() + "onClickInfo exception");
            }
        } else {
            showVideoDialog(this, R.raw.main_desc_combine, ProductIds.full, R.string.main_title_combine,
                    R.string.desc_combine_contact, this);
            AppState.purchaseSource = "myphotosinfo";
        }
    }

    public void handleGridClick(AdapterView<?> parent, int position) {
        // The position is mapped to its item through the adapter the grid holds, which is the one
        // reloadPhotos last installed.
        onPhotoSelected((PhotoItem) parent.getItemAtPosition(position));
    }

    /**
     * The import button is hidden every time the label is set.
     */
    private void updateCountLabel() {
        countText.setText(getCountLabel());
        importButton.setVisibility(View.GONE);
    }

    /**
     * The selection count decides the mode. The footer fades in over 300 ms only when it goes from
     * hidden to shown, so repeated calls do not replay the animation. The default look applies at
     * zero or one selection: white background, info icon and the help text. With more than one
     * selected, it switches to the combine label and, unless the full product is bought, a red
     * background, a merge icon and the hint text.
     */
    private void refreshBottomBar() {
        boolean wasVisible = footerLayout.getVisibility() == View.VISIBLE;
        int size = PhotoSession.get().selected.size();

        if (size == 0) {
            footerLayout.setVisibility(View.GONE);
            setSelectionMode(false);
        } else {
            setSelectionMode(true);
            if (inSelectionMode && !wasVisible) {
                footerLayout.setVisibility(View.VISIBLE);
                footerLayout.startAnimation(ViewAnimations.fadeIn(300L));
            }
        }
        footerLayout.setBackgroundColor(Color.WHITE);
        AppUtils.setDrawablesWithBounds(combineButton, R.drawable.ic_info, 0, 0, 0);
        combineButton.setText(R.string.section_photos_help);
        hintText.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.ic_page_darkgray_28dp);
        iconView.setVisibility(IapController.isPurchased(ProductIds.full) ? View.GONE : View.VISIBLE);
        if (PhotoSession.get().selected.size() > 1) {
            hintText.setVisibility(IapController.isPurchased(ProductIds.full) ? View.GONE : View.VISIBLE);
            AppUtils.setDrawablesWithBounds(combineButton, IapController.isPurchased(ProductIds.full) ? R.drawable.ic_info : R.drawable.ic_merge, 0, 0, 0);
            footerLayout.setBackgroundColor(IapController.isPurchased(ProductIds.full) ?
                    Color.WHITE : ContextCompat.getColor(this, R.color.error_color_material));
            combineButton.setText(R.string.main_title_combine);
            iconView.setImageResource(R.drawable.ic_page_white_28dp);
        }
        // Both branches above set a left drawable, so index 0 exists when it is tinted white.
        AppUtils.getCompoundDrawables(combineButton)[0].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        invalidateOptionsMenu();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the flag; callers such as refreshBottomBar invalidate the menu themselves.
     */
    public void setSelectionMode(boolean inSelectionMode) {
        this.inSelectionMode = inSelectionMode;
    }

    /**
     * An empty list returns false, and addPhotoFiles turns that into the empty state.
     */
    private boolean sortPhotosByDate() {
        if (photoFiles.size() == 0) {
            return false;
        }
        // newest first
        Collections.sort(photoFiles, new Comparator<PhotoFile>() {
            @Override
            public int compare(PhotoFile first, PhotoFile second) {
                final File firstFile = first.file;
                final File secondFile = second.file;
                // Sorts the larger timestamp first: 2000 against 1000 returns -1, so the newer
                // file comes first. A missing file reports 0 and sorts last.
                if (firstFile.lastModified() > secondFile.lastModified()) {
                    return -1;
                } else if (firstFile.lastModified() < secondFile.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return true;
    }


    /**
     * Builds the photo list in sorted order. It runs on the loader's background thread; the shared
     * list is replaced and the adapter told about the change only in onPostExecute.
     */
    private void buildPhotoList() {
        final ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();

        // Each item takes its absolute path and the PhotoFile's path, which is null for files
        // found by directory listing. Its display name is the bare file name.
        for (int i = 0; i < photoFiles.size(); i++) {
            final PhotoItem item = new PhotoItem(photoFiles.get(i).file.getAbsolutePath(), photoFiles.get(i).path);
            item.setName(photoFiles.get(i).file.getName());
            items.add(item);
        }
        // Only the field is replaced here; updateUi on the main thread copies it into the shared
        // list.
        loadedPhotos = items;
    }

    /**
     * Joins both arrays, keeps only image files and sorts them newest first. printEntries is
     * ignored while fromWelcome is set. Returns false when both inputs are empty or none of the files is an
     * image, which makes the caller show the empty state.
     */
    private boolean addPhotoFiles(final PhotoFile[] photoEntries, final PhotoFile[] printEntries) {
        int totalFiles = 0;
        final ArrayList<File> list = new ArrayList<>();
        if (photoEntries != null)
            totalFiles += photoEntries.length;
        if (printEntries != null && !fromWelcome)
            totalFiles += printEntries.length;
        if (totalFiles == 0) {
            return false;
        }
        // With 3 photos, 2 prints and fromWelcome false, totalFiles is 5 and x fills indices 0 to
        // 4. With fromWelcome true, only the 3 photos are copied.
        final PhotoFile[] allFiles = new PhotoFile[totalFiles];
        int x = 0;
        if (photoEntries != null) {
            for (final PhotoFile item : photoEntries)
                allFiles[x++] = new PhotoFile(new File(item.file.getAbsolutePath()), item.path);
        }
        if (!fromWelcome && printEntries != null) {
            for (final PhotoFile item : printEntries)
                allFiles[x++] = new PhotoFile(new File(item.file.getAbsolutePath()), item.path);
        }

        // photoFiles accumulates across calls; it stays correct only because loadPhotos clears it
        // before each scan.
        for (int i = 0; i < totalFiles; i++) {
            PhotoFile item = allFiles[i];
            if (AppUtils.isImageFile(item.file)) {
                photoFiles.add(item);
                list.add(item.file);
            }
        }
        if (!sortPhotosByDate()) {
            return false;
        }
        buildPhotoList();
        return true;
    }

    /**
     * Releases the banner loader before the base teardown, and ignores any error it raises.
     */
    @Override
    protected void onDestroy() {

        try {
            if (adLoader != null) {
                adLoader.release();
            }
        } catch (final Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_photos, menu);
        helpMenuItem = menu.findItem(R.id.helpOption);
        shareMenuItem = menu.findItem(R.id.shareOption);
        deleteMenuItem = menu.findItem(R.id.deleteOption);
        // The help item appears only outside selection mode, while share appears only inside it.
        helpMenuItem.setVisible(!inSelectionMode);
        // Below Android 11 the delete item follows selection mode. From Android 11 on, its
        // visibility is left as the menu resource declares it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            deleteMenuItem.setVisible(inSelectionMode);
        }
        shareMenuItem.setVisible(inSelectionMode);
        // Setting the title here means every invalidateOptionsMenu call also refreshes the
        // selection count in the title.
        updateTitle();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.shareOption) {
            CrashReporter.log(getLocalClassName() + " menu_myphotos_share click");
            StateLog.recordState(this, StateLog.States.myphotosShareButton);
            sharePhotos();
        } else if (id == R.id.deleteOption) {
            CrashReporter.log(getLocalClassName() + " menu_myphotos_delete click");
            StateLog.recordState(this, StateLog.States.myphotosDeleteButton);
            showDeleteDialog();
        } else if (id == R.id.helpOption) {
            CrashReporter.log(getLocalClassName() + " menu_myphotos_help click");
            StateLog.recordState(this, StateLog.States.myphotosHelpButton);
            showEmptySnackbar();
        } else if (id == android.R.id.home) {
            CrashReporter.log(getLocalClassName() + " home  click");
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Evicts Picasso's cached images for every listed photo, keyed by file. Any Throwable is
     * reported, so a cache problem never stops a reload or a pause.
     */
    private void stopPhotoWork() {
        try {
            for (PhotoItem photo : PhotoSession.get().photos) {
                Picasso.get().invalidate(new File(photo.getKey()));
            }
        } catch (Throwable th) {
            CrashReporter.report(th);
            CrashReporter.log(getLocalClassName() + " " + th.getMessage());
        }
    }

    @Override
    protected void onPause() {

        // cancel(true) means onPostExecute will not run for this task, so a half-finished scan
        // never writes into the grid.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
        stopPhotoWork();
        super.onPause();
    }

    /**
     * The list is replaced before the adapter is built on it. updateUi later fills that same list
     * object, so the adapter sees the photos after notifyDataSetChanged.
     */
    void reloadPhotos() {
        stopPhotoWork();
        PhotoSession.get().photos = new ArrayList<PhotoItem>();

        photoAdapter = new PhotoAdapter(this, R.layout.item_photo, PhotoSession.get().photos);
        photoGrid.setAdapter(photoAdapter);
        loadTask = new LoadPhotosTask();
        loadTask.execute(new Void[0]);
    }

    /**
     * Returns only the last path segment of the ID photos folder; a folder /a/b/ID-Photos gives
     * "ID-Photos".
     */
    private String getCountLabel() {
        final File photosDir = AppUtils.getIdPhotosDir();
        return new File(photosDir.getAbsolutePath()).getName();
    }

    /**
     * The contains check keeps a photo from entering the selection twice, and deselecting removes
     * it. Either way, the footer and menu are refreshed to match.
     */
    public void setPhotoSelected(final PhotoItem item, final boolean selected) {
        item.setSelected(selected);
        if (selected) {
            if (!PhotoSession.get().selected.contains(item)) {
                PhotoSession.get().selected.add(item);
            }
        } else {
            PhotoSession.get().selected.remove(item);
        }
        photoAdapter.notifyDataSetChanged();
        refreshBottomBar();
        invalidateOptionsMenu();
    }

    /**
     * onPreExecute shows the progress bar on the main thread, doInBackground scans on a worker
     * thread, and onPostExecute hands the result to updateUi on the main thread.
     */
    private class LoadPhotosTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return loadPhotos(voids);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            updateUi(success);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            AppUtils.setDrawablesWithBounds(statusText, 0, 0, 0, 0);
        }

        protected Boolean loadPhotos(final Void... params) {
            // Cleared first because addPhotoFiles appends to this shared list.
            photoFiles.clear();

            // Above Android 10, both DCIM subfolders are read through FolderScanner with the
            // activity context. Older versions list the folders directly on disk.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                try {
                    final ArrayList<PhotoFile> photoList = FolderScanner.listPhotos(activityContext, "ID-Photos", Environment.DIRECTORY_DCIM);
                    final ArrayList<PhotoFile> printList = FolderScanner.listPhotos(activityContext, "ID-Photo-Prints", Environment.DIRECTORY_DCIM);

                    // With 4 photos the array passed in has 3 slots, so toArray allocates and
                    // returns a new 4-element array.
                    final PhotoFile[] photos = photoList.toArray(new PhotoFile[photoList.size() > 0 ? photoList.size() - 1 : 0]);
                    // Same sizing as above: the returned array holds all of printList, not one
                    // fewer.
                    final PhotoFile[] prints = printList.toArray(new PhotoFile[printList.size() > 0 ? printList.size() - 1 : 0]);

                    return addPhotoFiles(photos, prints);

                } catch (Exception ex) {
                    CrashReporter.logException(ex, getLocalClassName() + "myPhotos collection exception");
                    return false;
                }
            }

            PhotoFile[] photoEntries;

            // listFiles returns null when the folder is missing or cannot be read; that case
            // becomes an empty array, so addPhotoFiles still runs.
            final File[] photoDirFiles = AppUtils.getIdPhotosDir().listFiles();
            if (photoDirFiles != null) {
                photoEntries = new PhotoFile[photoDirFiles.length];
                int x = 0;
                for (final File file : photoDirFiles) {
                    photoEntries[x++] = new PhotoFile(file, null);
                }
            } else {
                photoEntries = new PhotoFile[0];
            }
            PhotoFile[] printEntries;
            final File[] printDirFiles = AppUtils.getPhotoPrintsDir().listFiles();
            if (printDirFiles != null) {
                printEntries = new PhotoFile[printDirFiles.length];
                int x = 0;
                for (final File file : printDirFiles)
                    printEntries[x++] = new PhotoFile(file, null);
            } else {
                printEntries = new PhotoFile[0];
            }
            return addPhotoFiles(photoEntries, printEntries);
        }

        /**
         * Success shows the grid and copies loadedPhotos into the list object the adapter holds.
         * Failure shows the empty layout and the snackbar.
         */
        protected void updateUi(Boolean success) {
            emptyLayout.setVisibility(success ? View.GONE : View.VISIBLE);
            photoGrid.setVisibility(success ? View.VISIBLE : View.GONE);
            setContentVisible(success);
            if (success) {
                PhotoSession.get().photos.clear();
                PhotoSession.get().photos.addAll(loadedPhotos);
                photoAdapter.notifyDataSetChanged();
            } else {
                showEmptySnackbar();
            }
        }
    }

    /**
     * A rewarded ad is offered only if one finished loading and the activity is still alive.
     * Confirming the dialog runs showRewardedAd.
     */
    @Override
    public void onCancelled() {
        try {
            if (rewardedAd == null) {
                return;
            }

            if (isFinishing() || isDestroyed()) {
                return;
            }

            Dialogs.showDialog(MyPhotosActivity.this, getString(R.string.desc_reward_title),
                    getString(R.string.desc_reward_msg, getString(R.string.main_title_combine)), null, new Runnable() {
                        @Override
                        public void run() {
                            showRewardedAd();
                        }
                    });
        } catch (final Exception e) {
        }
    }

    private void showRewardedAd() {
        try {

            // When the reward is earned, statusFlag is set, which opens the purchase checks in
            // onClickCombine and onClickInfo. The next ad is then preloaded, and the arrangement
            // starts with the current selection.
            rewardedAd.show(MyPhotosActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    CrashReporter.log("REWARD" + " " + "rewarded");
                    IapController.statusFlag = true;
                    loadRewardedAd();
                    if (IapController.statusFlag) {
                        launchArrangement();
                    }
                }
            });
        } catch (final Exception e) {
        }
    }

    /**
     * Each entry pairs the URI string and the path of a selected photo, in selection order, so
     * every selected photo needs a non-null URI. pendingRefresh makes the next resume clear the
     * selection unless a result code of 1 comes back.
     */
    private void launchArrangement() {
        if (PhotoSession.get().selected.size() == 0) {
            AppUtils.showShortSnackbarRes(this, R.string.desc_select_for_combine);
            return;
        }
        final PhotoEntry[] refs = new PhotoEntry[PhotoSession.get().selected.size()];
        for (int i = 0; i < PhotoSession.get().selected.size(); i++) {
            refs[i] = new PhotoEntry(PhotoSession.get().selected.get(i).getUri().toString(), PhotoSession.get().selected.get(i).getPath());
        }
        final Intent intent = new Intent(MyPhotosActivity.this, PhotoArrangementActivity.class);
        intent.putExtra("file_paths", refs);
        startActivityForResult(intent, 161);
        pendingRefresh = true;
    }

    public void sharePhotos() {
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        for (PhotoItem item : PhotoSession.get().selected) {
            uris.add(item.getUri());
        }
        AppUtils.shareUris(this, uris, "image/*", getString(R.string.account_prompt));
    }

    public void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.title_confirm).setMessage(R.string.desc_confirm_delete_photos)
                .setPositiveButton(R.string.main_delete_photos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A path is recorded whether or not the delete succeeds. If a removed
                        // photo is the one AppState last saved, photoSaved is cleared. Afterwards,
                        // the media entries are removed, the selection is cleared, and the grid is
                        // rebuilt from disk.
                        final List<String> deletedUris = new ArrayList<String>();
                        for (final PhotoItem item : PhotoSession.get().selected) {
                            final File file = new File(item.getPath());
                            file.delete();
                            deletedUris.add(item.getPath());
                            try {
                                if (item.getUri().equals(AppState.savedPhotoUri)) {
                                    AppState.photoSaved = false;
                                }
                            } catch (final Exception ex) {
                            }
                        }
                        final String[] scannedFiles = deletedUris.toArray(new String[deletedUris.size()]);
                        AppUtils.deleteScannedUris(
                                MyPhotosActivity.this.getApplicationContext(), scannedFiles);
                        PhotoSession.get().selected.clear();
                        refreshBottomBar();
                        invalidateOptionsMenu();
                        reloadPhotos();
                    }
                }).setNegativeButton(R.string.main_cancel, null).create().show();
    }

    /**
     * Serves both the empty result and the help option: it hides the progress bar, sets the status
     * text and shows a 5-second snackbar whose OK action dismisses it.
     */
    private void showEmptySnackbar() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.desc_photos_empty);
        AppUtils.setDrawablesWithBounds(statusText, 0, R.drawable.ic_page_okay_green_32dp, 0, 0);
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.myPhotos_rootView), R.string.desc_on_app_select_photo, 5 * 1000);
        snackbar.setAction(R.string.main_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    Button combineButton;
    RelativeLayout helpLayout;
    ProgressBar progressBar;

    LinearLayout emptyLayout;
    GridView photoGrid;
    TextView hintText;
    TextView statusText;
    ImageView iconView;
    TextView countText;
    RelativeLayout footerLayout;
    ImageButton importButton;

    /**
     * Null until RewardedAdLoadCallback delivers an ad, and reset to null when a load fails.
     */
    RewardedAd rewardedAd;

    private PhotoAdapter photoAdapter;
    /**
     * Filled on the loader's worker thread by addPhotoFiles and cleared at the start of each scan.
     */
    private ArrayList<PhotoFile> photoFiles = new ArrayList<PhotoFile>();
    /**
     * Carries the built list from the worker thread to updateUi.
     */
    private ArrayList<PhotoItem> loadedPhotos = new ArrayList<PhotoItem>();

    /**
     * After each refreshBottomBar, true exactly when the session's selected list is non-empty.
     */
    public boolean inSelectionMode = false;
    public boolean pickMode;
    public boolean fromWelcome;
    private LoadPhotosTask loadTask;
    private BannerAdLoader adLoader;
    /**
     * Set when the preview or arrangement screen is launched, and consumed by the next
     * onAfterResume.
     */
    private boolean pendingRefresh = false;
    /**
     * The photo tapped last; onActivityResult reads it when restoring a single selection.
     */
    PhotoItem pendingPhoto;

    MenuItem deleteMenuItem;
    MenuItem shareMenuItem;
    MenuItem helpMenuItem;

}
