package np.com.njs.autophotos.activities;

import android.widget.FrameLayout;

import activities.BaseEnhanceActivity;

import ads.BannerAdLoader;

import np.com.njs.autophotos.IapController;

import res.Ids;

/**
 * Enhance step: same controller setup as the crop screen, then moves on to PhotoReadyActivity.
 */
public class PhotoEnhanceActivity extends BaseEnhanceActivity {
    private BannerAdLoader enhancer;

    @Override
    protected void loadContent() {
        // Only one enhancer per activity instance; later calls are no-ops.
        if (enhancer != null) return;

        final FrameLayout cropperContainer = (FrameLayout) findViewById(Ids.contentContainer);
        try {
            // If this throws, enhancer stays null and the catch hides it.
            enhancer = new BannerAdLoader(cropperContainer, IapController.isProUser());
            enhancer.load();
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
        // A null enhancer or release error is swallowed so super.onDestroy is always reached.
        try {
            enhancer.release();
        } catch (Exception e) {
            // ignore exception
        }
        super.onDestroy();
    }
}
