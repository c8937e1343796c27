/*
 * Checks how BannerAdLoader treats its container under Robolectric. A non-premium load leaves the
 * 150 px height alone and adds one AdView, which stays empty because no ad is served. A premium
 * load adds no child and sets the container's height to 0. Each test idles the main looper after
 * load(), so work the loader posted has run before the asserts.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

    /**
     * Each test gets its own container, full width (-1 is MATCH_PARENT) and 150 px high, so the
     * height asserts can tell a collapse to 0 from no change.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, 150));
        return container;
    }

    @Test
    public void withNoAdTheBannerStaysEmptyAndTheScreenGoesOn() {
        FrameLayout container = container();
        new BannerAdLoader(container, false).load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(150, container.getLayoutParams().height);
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void premiumCollapsesTheContainerAndRequestsNothing() {
        FrameLayout container = container();
        BannerAdLoader loader = new BannerAdLoader(container, true);
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, container.getLayoutParams().height);
        assertTrue(container.getChildCount() == 0);
    }
}
