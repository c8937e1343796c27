package base;

import android.app.Application;
import android.preference.PreferenceManager;

import app.AppState;

import core.RemoteConfig;

/**
 * Base of the app's Application (np.com.njs.autophotos.IapController): the start-up state every
 * screen checks (activities.BaseActivity) and the switch that turns all purchases off.
 */
public class BaseApplication extends Application {
    /** While set, nothing counts as purchased. Nothing sets it. */
    public static boolean purchasesDisabled;
    private static BaseApplication instance;
    public boolean initialized = false;
    /** Set while a finished session is cleared; the screens above the main menu then close. */
    private boolean closing = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Names the wizard's work files in the work directory. Once initialized is true, later calls
     * return at once.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        AppState.Files.init(this);
        initialized = true;
    }

    public boolean isClosing() {
        return closing;
    }

    public void reset() {
        closing = false;
    }

    public void initConfig() {
        RemoteConfig.fetchConfig(this);
    }

    // Loads the stored settings, so the screens' first reads find them in memory.
    public void initPreferences() {
        PreferenceManager.getDefaultSharedPreferences(this);
    }
}
