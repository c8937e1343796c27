/*
 * Tests the launch screen under Robolectric. The first test grants the camera permission, advances
 * the main looper's virtual clock and expects SplashActivity to start MainMenuActivity, finish,
 * and leave the screen width in dp in AppGlobals.widthDp. The second test refuses the permission
 * request that setup makes. It expects the retry dialog to show and no second request when the
 * activity resumes.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Application starts, the splash shows, then the main menu opens by itself. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theSplashOpensTheMainMenuByItself() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IapController);
        // The grant comes before the activity is built, so the splash finds the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Advances 3100 ms of looper time, so delayed messages posted up to that far ahead run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        // Expected dp width is pixels over density, for example 720 px at density 2 gives 360. The
        // delta of 1 absorbs rounding.
        assertEquals(Math.round(metrics.widthPixels / metrics.density), AppGlobals.widthDp, 1);
    }

    @Test
    public void aRefusedPermissionShowsTheRetryDialogAndIsNotAskedAgainOnTheResumeAfterIt() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The request object is kept so the later assertSame can show that no new request replaced
        // it.
        Object asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        // Pausing before the result arrives makes the next resume the one that follows the
        // permission answer.
        controller.pause();
        int denied = PackageManager.PERMISSION_DENIED;
        // All three results are denied; the permission array holds three nulls.
        splash.onRequestPermissionsResult(53810465, new String[3], new int[]{denied, denied, denied});
        controller.resume();
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
