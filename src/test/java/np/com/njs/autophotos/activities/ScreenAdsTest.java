/*
 * Robolectric tests start the main menu and the straighten screen while no ad can be loaded. Each
 * banner container must hold a single AdView with nothing inside it, and the activity must not
 * finish. assertEmptyBanner drains the main looper first, so any posted ad callbacks run before
 * the container is read. The menu test also calls the support dialog's "watch an ad" listener
 * directly and expects no activity to start.
 */
package np.com.njs.autophotos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import np.com.njs.autophotos.R;

/** With no ad to be had, the banner stays empty and the screen goes on. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    /**
     * Exactly one child is expected, and it is cast to AdView. Its own child count of zero means
     * no ad content was added to it.
     */
    private static void assertEmptyBanner(Activity screen, int containerId) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = screen.findViewById(containerId);
        assertEquals(1, container.getChildCount());
        assertEquals(0, ((AdView) container.getChildAt(0)).getChildCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theMenuKeepsAnEmptyBannerAndSupportByAnAdLeavesItOn() {
        // The full name picks the activity in np.com.njs.autophotos; the MainMenuActivity of this
        // package is only the source of SupportAdsListener.
        np.com.njs.autophotos.MainMenuActivity menu = Robolectric.buildActivity(np.com.njs.autophotos.MainMenuActivity.class).setup().get();
        assertEmptyBanner(menu, R.id.menu_admob_banner);

        // the support dialog's "watch an ad" button: no interstitial comes, nothing opens
        new MainMenuActivity.SupportAdsListener(menu).onClick(null, 0);
        // Draining the looper lets any callback the listener posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void theStraightenStepKeepsAnEmptyBanner() throws Exception {
        // The photo is a blank, fully transparent 400x300 PNG; it only has to exist and decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "import.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No face extra is put on the intent; only the photo's Uri is set as data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoStraightenActivity.class).setData(Uri.fromFile(photo));
        assertEmptyBanner(Robolectric.buildActivity(PhotoStraightenActivity.class, intent).setup().get(), R.id.straightenContainer);
    }
}
