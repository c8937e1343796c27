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

    private n3.NativeAdLoader bannerAd;

    /** The app's one native-ad loader (the save-success screen shows its ad), made on first use. */
    public n3.NativeAdLoader getBannerAd() {
        if (bannerAd == null) {
            bannerAd = new n3.NativeAdLoader(core.Globals.getApplication());
        }
        return bannerAd;
    }

    /** Asked by n3.NativeAdLoader.attachTo when it has no ad yet: loads the shared one. */
    public void loadNativeAd() {
        getBannerAd().preload();
    }
}
