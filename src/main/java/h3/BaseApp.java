package h3;

/**
 * Base of n3.CrashReporter, the app-wide reporter object. A plain object made on first use, not
 * an Application: nothing in the manifest starts it, and onCreate runs only where it is called.
 */
public class BaseApp {

    public void onCreate() {
    }
}
