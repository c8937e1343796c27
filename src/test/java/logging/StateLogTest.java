/*
 * Checks StateLog's saved state flags and its report: setting a flag must also write a render line
 * to the session log, and the report must start with the set flags and carry the session lines.
 * Lines are written on other threads, so the test waits briefly before reading the report.
 */
package logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateLogTest {

    @Test
    public void flagsAndSessionLinesReachTheReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The log file is set up before any line is written.
        StateLog.initLogFile(app);
        StateLog.recordState(app, StateLog.States.importCamera);
        StateLog.writeLogLine("save failed");
        Thread.sleep(300); // lines are appended on their own threads

        assertTrue(StateLog.isStateSet(app, StateLog.States.importCamera));
        String report = StateLog.readAllLogs(app);
        // The report opens with the set flags, one per line, and leaves out flags that are not
        // set.
        assertTrue(report, report.startsWith("IMPORT_CAMERA\n"));
        assertFalse(report, report.contains("IMPORT_GALLERY") || report.contains("IMPORT_RETAKE"));
        // Recording a state also writes a session line in the form ": Render" plus the flag name.
        assertTrue(report, report.contains(": Render IMPORT_CAMERA\n"));
        assertTrue(report, report.contains(": save failed\n"));

        // Clearing the flags makes isStateSet false again.
        StateLog.clearStates(app);
        assertFalse(StateLog.isStateSet(app, StateLog.States.importCamera));
    }
}
