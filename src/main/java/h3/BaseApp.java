package h3;

/**
 * Base of n3.CrashReporter, the app-wide reporter object. A plain object made on first use, not
 * an Application: nothing in the manifest starts it, and onCreate runs only where it is called.
 */
public class BaseApp {

    public static BaseApp current() {
        return n3.CrashReporter.getInstance();
    }

    public void onCreate() {
    }

    /**
     * Asked by n3.NativeAdLoader.attachTo when it has no ad yet. No screen of this app shows a
     * native ad, so the app keeps no shared native-ad loader to start here.
     */
    public void loadNativeAd() {
    }
}
