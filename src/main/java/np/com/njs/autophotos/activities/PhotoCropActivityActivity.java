package np.com.njs.autophotos.activities;

import android.widget.FrameLayout;

import ads.BannerAdLoader;

import cropper.BaseCropActivity;

import np.com.njs.autophotos.IapController;

import res.Ids;

/**
 * Crop step: builds a BannerAdLoader in the content container, then hands off to
 * PhotoEnhanceActivity.
 */
public class PhotoCropActivityActivity extends BaseCropActivity {
    private BannerAdLoader adLoader;

    @Override
    protected void loadContent() {
        // Guards against building and starting a second ad loader if loadContent runs again.
        if (adLoader != null) return;

        final FrameLayout contentContainer = (FrameLayout) findViewById(Ids.contentContainer);
        try {
            // Creation or start failures are swallowed, leaving adLoader null.
            adLoader = new BannerAdLoader(contentContainer, IapController.isProUser());
            adLoader.load();
        } catch (Exception e) {
            // ignore crash
        }
    }

    @Override
    protected boolean isFaceMode() {
        return false;
    }

    @Override
    protected int getAnimationDuration() {
        return 500;
    }

    @Override
    protected Class getResultActivityClass() {
        return PhotoEnhanceActivity.class;
    }

    @Override
    protected void onDestroy() {
        // Wrapped so a null adLoader or a failing release still lets super.onDestroy run.
        try {
            adLoader.release();
        } catch (Exception e) {
            // ignore exception
        }
        super.onDestroy();
    }
}
