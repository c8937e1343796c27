/*
 * Runs RemoteConfig.fetchConfig with no remote values and checks the in-app defaults: face
 * detection on and an empty feedback URL. It also checks that the last broadcast sent has the
 * action F00B4R3RCF6. lastFetchTime is reset through reflection first.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void fetchSetsTheInAppDefaultsAndAnnouncesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fetch an earlier test made in this JVM (each screen's start fetches) would hold this
        // one back for five seconds
        Field lastFetch = RemoteConfig.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        // Zero makes the last fetch look long past, so the time check lets this fetch through.
        lastFetch.setLong(null, 0);
        RemoteConfig.fetchConfig(app);
        // Lets the fetch's main-looper callbacks, including the broadcast, run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RemoteConfig.isFaceDetectionEnabled());
        assertEquals("", RemoteConfig.feedbackUrl());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("F00B4R3RCF6", sent.get(sent.size() - 1).getAction());
    }
}
