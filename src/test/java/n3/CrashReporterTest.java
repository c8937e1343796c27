/*
 * Checks that CrashReporter writes to a crash log file in the app's files directory: reported
 * exceptions come with their stack trace, logged exceptions keep their cause, and plain log lines
 * are added too. The second test opens the straighten screen on a file that does not exist and
 * expects it to cancel and leave its load error in that log.
 */
package n3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import np.com.njs.autophotos.activities.PhotoStraightenActivity;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private static String crashLog(Application app) throws IOException {
        // The log is read whole as UTF-8 from crashlytics/reports.log under the files directory.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "crashlytics/reports.log").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void reportsAreKeptInTheCrashLogWithTheirCause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IOException disk = new IOException("disk full");
        // Reported, logged with a prefix and a plain line, in that order; the test checks only
        // that each appears.
        CrashReporter.report(new IllegalStateException("no photo"));
        CrashReporter.logException(disk, "Save: ");
        CrashReporter.log("save clicked");

        String log = crashLog(app);
        // A reported exception is written as non-fatal with its stack trace, whose first frame is
        // in this test class.
        assertTrue(log, log.contains("non-fatal: java.lang.IllegalStateException: no photo\n\tat n3.CrashReporterTest."));
        // logException writes a new Exception whose message is the prefix plus the original
        // message, with the IOException as its cause.
        assertTrue(log, log.contains("non-fatal: java.lang.Exception: Save: disk full\n"));
        assertTrue(log, log.contains("Caused by: java.io.IOException: disk full\n"));
        assertTrue(log, log.contains(" log: save clicked\n"));
    }

    @Test
    public void aScreensCatchBlockRecordsItsErrorThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The URI points at a cache file that is never created, so loading it must fail.
        Intent intent = new Intent(app, PhotoStraightenActivity.class).setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        Activity straighten = Robolectric.buildActivity(PhotoStraightenActivity.class, intent).setup().visible().get();
        // 800 ms of looper time lets the screen try the load and handle the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // The screen gives up with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(straighten).getResultCode());
        assertTrue(crashLog(app), crashLog(app).contains("loadResizedImage exception"));
    }
}
