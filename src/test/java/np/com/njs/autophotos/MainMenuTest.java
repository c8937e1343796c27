/*
 * Drives MainMenuActivity through back presses and clicks, reading view visibility, a preference
 * and the next started intent. Closing the tutorial takes effect only after main-looper time
 * passes, so each close is followed by a 600 ms idle before GONE is checked. Back presses follow a
 * fixed order: the tutorial closes first, then the share panel opens and closes, and only the
 * panel's cancel finishes the screen.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import np.com.njs.autophotos.iap.IapStoreActivity;

/** Jobs 2 and 3 from the main menu: tutorial, back press and share panel, the store button. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * JUnit makes a new test instance per method, so every test gets a fresh menu taken through
     * create, start and resume.
     */
    private final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

    private int visibility(int id) {
        return menu.findViewById(id).getVisibility();
    }

    @Test
    public void theTutorialOpensOnFirstLaunchAndBackClosesItThenTogglesTheSharePanel() {
        // On a first launch the tutorial is already showing before anything is pressed.
        assertEquals(View.VISIBLE, visibility(R.id.tutorial));
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, visibility(R.id.tutorial));
        // The default of true means a key that was never written would fail here; closing the
        // tutorial must store false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("mainmenu_unused", true));

        // With the tutorial gone, back opens the share panel instead of leaving, and a second back
        // closes it without finishing.
        menu.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.share_container));
        menu.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.share_container));
        assertFalse(menu.isFinishing());

        // Opening the panel again and pressing its cancel is what finishes the activity.
        menu.onBackPressed();
        menu.findViewById(R.id.share_btn_cancel).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theHelpButtonReopensTheTutorialAndItsStepsLeadToTheEnd() {
        // Closes the first-launch tutorial, so the visible tutorial afterwards comes from the help
        // button.
        menu.findViewById(R.id.tut_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        menu.findViewById(R.id.button_help).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.tutorial));

        // Three taps step through the tutorial; the button then reads common_gotit, and a fourth
        // tap closes it.
        menu.findViewById(R.id.tut_button).performClick();
        menu.findViewById(R.id.tut_button).performClick();
        menu.findViewById(R.id.tut_button).performClick();
        assertEquals(menu.getString(R.string.common_gotit), ((TextView) menu.findViewById(R.id.tut_button)).getText().toString());
        menu.findViewById(R.id.tut_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, visibility(R.id.tutorial));
    }

    @Test
    public void theProButtonOpensTheStore() {
        menu.findViewById(R.id.menu_btn_pro).performClick();
        // Runs queued main-looper work so the click's start of the store is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IapStoreActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
