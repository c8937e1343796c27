/*
 * Checks that an exception thrown on a background thread reaches the app's crash report file, with
 * the session's start line and the lambda's stack frame. The worker is started and joined before
 * the file is read.
 */
package base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void anUncaughtCrashIsReportedWithTheSessionLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(300); // the session's first line is appended on its own thread
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("no photo");
        });
        worker.start();
        // Uncaught-exception handling runs on the dying worker thread, so after join() the report
        // has been written.
        worker.join();

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crashlytics/reports.log").toPath()), StandardCharsets.UTF_8);
        // The report wraps the throw as a java.lang.Exception with the message UNHANDLED, followed
        // by the original message on the next line.
        assertTrue(log, log.contains("non-fatal: java.lang.Exception: UNHANDLED\nno photo\n"));
        assertTrue(log, log.contains(": Render SESSION_START\n"));
        assertTrue(log, log.contains("\tat base.BaseApplicationTest.lambda$"));
    }
}
