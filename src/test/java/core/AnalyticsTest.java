package core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsAreRecordedWhileTheSettingsSwitchIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        Analytics.initialize(app);

        Analytics.logRegular("save", "id_photo");
        List<String> names = firebase.getEventNames();
        assertEquals("select_content", names.get(names.size() - 1));
        assertEquals("regular", firebase.getEventParams().get(names.size() - 1).getString("item_category"));
        assertEquals("id_photo", firebase.getEventParams().get(names.size() - 1).getString("item_name"));

        // the switch SettingsActivity stores under "aslkdjf" turns logging off
        app.getSharedPreferences("OUOIUFD", 0).edit().putBoolean("aslkdjf", false).commit();
        Analytics.logError("save", "failed");
        assertEquals(names.size(), firebase.getEventNames().size());
    }
}
