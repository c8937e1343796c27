package n3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void reportsReachCrashlyticsWithTheirCause() {
        IOException disk = new IOException("disk full");
        CrashReporter.report(disk);
        CrashReporter.logException(disk, "Save: ");

        List<Throwable> recorded = FirebaseCrashlytics.getInstance().getRecordedExceptions();
        Throwable wrapped = recorded.get(recorded.size() - 1);
        assertSame(disk, recorded.get(recorded.size() - 2));
        assertEquals("Save: disk full", wrapped.getMessage());
        assertSame(disk, wrapped.getCause());
    }
}
