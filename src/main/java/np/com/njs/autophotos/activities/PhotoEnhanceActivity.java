package np.com.njs.autophotos.activities;

import android.widget.FrameLayout;

import activities.BaseEnhanceActivity;

import ads.BannerAdLoader;

import np.com.njs.autophotos.IapController;

import res.Ids;

/**
 * Enhance step: same ad loader setup as the crop screen, then moves on to PhotoReadyActivity.
 */
public class PhotoEnhanceActivity extends BaseEnhanceActivity {
    private BannerAdLoader adLoader;

    @Override
    protected void loadContent() {
        // Only one ad loader per activity instance; later calls are no-ops.
        if (adLoader != null) return;

        final FrameLayout contentContainer = (FrameLayout) findViewById(Ids.contentContainer);
        try {
            // If this throws, adLoader stays null and the catch hides it.
            adLoader = new BannerAdLoader(contentContainer, IapController.isProUser());
            adLoader.load();
        } catch (Exception e) {
            // ignore crash
        }
    }

    @Override
    protected Class getNextActivityClass() {
        return PhotoReadyActivity.class;
    }

    @Override
    protected void onDestroy() {
        // A null adLoader or release error is swallowed so super.onDestroy is always reached.
        try {
            adLoader.release();
        } catch (Exception e) {
            // ignore exception
        }
        super.onDestroy();
    }
}
