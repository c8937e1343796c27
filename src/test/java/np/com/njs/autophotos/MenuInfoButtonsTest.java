/*
 * Clicks the main menu's info, demo, tips and samples buttons and inspects the intents they start.
 * Tips and samples are gated. With no purchase they start nothing and show the unlock dialog.
 * After an OwnBillingClient carrying the goodies product is installed on the application, the same
 * clicks open PhotographyTipsActivity and PhotoExamplesActivity. The demo and examples intents are
 * also checked for the data they carry.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import io.calrivel.global.snippets.PhotographyTipsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import np.com.njs.autophotos.snippets.SnipAboutApp;
import np.com.njs.autophotos.tutorials.PhotoExamplesActivity;
import np.com.njs.autophotos.tutorials.VideoTutorialActivity;
import p4.ProductIds;
import tutorial.TutorialItem;

/** The main menu's info, demo, tips and examples buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuInfoButtonsTest {

    /**
     * ButterKnife's click guard shuts on a click and reopens on the next frame; a test that ended
     * right after a click dropped that frame, so it is opened here as the frame would.
     */
    @Before
    public void openTheClickGuard() throws Exception {
        // The field is static, so set takes null as its target object.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Clicks, runs the main looper's queued work, then pops the next started intent, or null if
     * the click started nothing.
     */
    private static Intent click(MainMenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void infoOpensAboutAndTheDemoPlaysTheHowToVideo() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        assertEquals(SnipAboutApp.class.getName(), click(menu, R.id.button_forward).getComponent().getClassName());

        Intent demo = click(menu, R.id.tut_demo);
        assertEquals(VideoTutorialActivity.class.getName(), demo.getComponent().getClassName());
        // The demo sends its pages as a serializable list under tutorial_data, here one page whose
        // resource is video_howto.
        ArrayList<?> pages = (ArrayList<?>) demo.getSerializableExtra("tutorial_data");
        assertEquals(1, pages.size());
        assertEquals(R.raw.video_howto, ((TutorialItem) pages.get(0)).resource);
    }

    @Test
    public void tipsAndExamplesShowTheUnlockDialogUnpaidAndTheirScreensOnceBought() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Unpaid, tips starts no activity and instead shows a dialog titled unlockExtrasTitle.
        assertNull(click(menu, R.id.menu_btn_tips));
        assertEquals(menu.getString(R.string.unlockExtrasTitle), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // Samples is gated the same way while nothing is bought.
        assertNull(click(menu, R.id.menu_btn_samples));

        OwnBillingClient billing = new OwnBillingClient();
        // Marked acknowledged, so setting the client only stores the goodies purchase.
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.goodies, "token-goodies", true));
        ((IapController) RuntimeEnvironment.getApplication()).setBillingClient(billing);

        assertEquals(PhotographyTipsActivity.class.getName(), click(menu, R.id.menu_btn_tips).getComponent().getClassName());
        Intent examples = click(menu, R.id.menu_btn_samples);
        assertEquals(PhotoExamplesActivity.class.getName(), examples.getComponent().getClassName());
        // The examples intent carries one entry for each section PhotoExamplesActivity.sections
        // builds for this context.
        assertEquals(PhotoExamplesActivity.sections(menu).size(), ((ArrayList<?>) examples.getSerializableExtra("zzzzxcv")).size());
    }
}
