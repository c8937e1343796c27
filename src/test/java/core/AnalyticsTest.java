/*
 * Checks Analytics through the events that the FirebaseAnalytics instance records. The first test
 * shows that logging follows the settings switch. The second runs the splash screen so it
 * initialises Analytics, opens the main menu and checks that its pro button logs a lead event
 * tagged with the screen.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import np.com.njs.autophotos.MainMenuActivity;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsAreRecordedWhileTheSettingsSwitchIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        Analytics.initialize(app);

        // Read from the last recorded event, because earlier events may already be in the list.
        Analytics.logRegular("save", "id_photo");
        List<String> names = firebase.getEventNames();
        assertEquals("select_content", names.get(names.size() - 1));
        assertEquals("regular", firebase.getEventParams().get(names.size() - 1).getString("item_category"));
        // logRegular is sent as select_content, with category "regular" and its second argument as
        // item_name.
        assertEquals("id_photo", firebase.getEventParams().get(names.size() - 1).getString("item_name"));

        // the switch SettingsActivity stores under "aslkdjf" turns logging off
        app.getSharedPreferences("OUOIUFD", 0).edit().putBoolean("aslkdjf", false).commit();
        Analytics.logError("save", "failed");
        // An unchanged count means logError recorded nothing once the preference was false.
        assertEquals(names.size(), firebase.getEventNames().size());
    }

    @Test
    public void theSplashSetsAnalyticsUpAndTheMenuLogsTheWayToTheStore() throws Exception {
        Field initialized = Analytics.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false); // as at a fresh start; an earlier test may have set it
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves the main looper's clock on 3.1 s, so delayed work the splash posted runs before
        // the menu is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_btn_pro).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the menu's buttons take clicks again
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // The last event recorded should be the one the pro button logged.
        Bundle last = firebase.getEventParams().get(firebase.getEventNames().size() - 1);
        assertEquals("lead", last.getString("item_category"));
        assertEquals("MainMenu", last.getString("item_variant"));
    }
}
