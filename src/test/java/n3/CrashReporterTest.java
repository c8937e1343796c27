package n3;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void reportsAreKeptInTheCrashLogWithTheirCause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IOException disk = new IOException("disk full");
        CrashReporter.report(new IllegalStateException("no photo"));
        CrashReporter.logException(disk, "Save: ");
        CrashReporter.log("save clicked");

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crashlytics/reports.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("non-fatal: java.lang.IllegalStateException: no photo\n\tat n3.CrashReporterTest."));
        assertTrue(log, log.contains("non-fatal: java.lang.Exception: Save: disk full\n"));
        assertTrue(log, log.contains("Caused by: java.io.IOException: disk full\n"));
        assertTrue(log, log.contains(" log: save clicked\n"));
    }
}
