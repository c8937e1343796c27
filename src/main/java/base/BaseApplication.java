package base;

import android.app.Application;
import android.preference.PreferenceManager;

import app.AppState;

import core.RemoteConfig;

import logging.StateLog;

import n3.CrashReporter;

/**
 * Base of the app's Application (np.com.njs.autophotos.IapController): the start-up state every
 * screen checks (activities.BaseActivity) and the switch that turns all purchases off. At start it
 * opens the session's log file and reports uncaught crashes with that log (h3.MakerApplication's
 * start, which nothing runs).
 */
public class BaseApplication extends Application {
    /** While set, nothing counts as purchased. Nothing sets it. */
    public static boolean purchasesDisabled;
    private static BaseApplication instance;
    public boolean initialized = false;
    /** Set while a finished session is cleared; the screens above the main menu then close. */
    private boolean closing = false;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StateLog.initLogFile(this);
        // The handler is captured only once. A second onCreate would otherwise capture the wrapper
        // below and make it call itself.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StateLog.writeLogLine("Crashed: " + e.getMessage());
                Throwable ex = new Exception("UNHANDLED\n" + e.getMessage() + "\n" + StateLog.readAllLogs(BaseApplication.this.getApplicationContext()));
                // Copying the original stack trace keeps the report pointing at the crash site rather
                // than at this handler.
                ex.setStackTrace(e.getStackTrace());
                CrashReporter.report(ex);
                // Runs after logging and reporting, so the previously installed handler still sees the
                // crash. A device always has one (the system's); the JVM that hosts the app here has none.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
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

    /** The finished session is cleared: each screen above the main menu closes as it resumes. */
    public void clear() {
        closing = true;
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
