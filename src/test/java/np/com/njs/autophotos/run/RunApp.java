package np.com.njs.autophotos.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the app outside the test suite, as a user would: launcher activity, clicks, screenshots.
 *   mvn -q test-compile exec:exec@run-app [-Dapp.click=id,...] [-Dapp.start=CLASS] [-Dapp.photo=FILE]
 * (see {@link AppSession} and the README).
 */
public final class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Request.method(AppSession.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
