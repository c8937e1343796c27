/*
 * Wraps the Firebase Crashlytics instance behind a lazily created singleton, with static helpers
 * for messages and exceptions. The constructor and onCreate both try to fetch Crashlytics and
 * enable collection, and onCreate retries only if the field is still null. Each instance method
 * and report catch their own exceptions, so a null or failing Crashlytics leaves the call doing
 * nothing.
 */
package n3;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter extends h3.BaseApp {
    private static CrashReporter instance;
    private FirebaseCrashlytics crashlytics;

    /**
     * Failures are swallowed and leave crashlytics null. Later calls then fail inside their own
     * try blocks and record nothing.
     */
    CrashReporter() {
        try {
            this.crashlytics = FirebaseCrashlytics.getInstance();
            this.crashlytics.setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
        }
    }

    public static CrashReporter getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new CrashReporter();
        return instance;
    }

    public static void log(String message) {
        getInstance().recordMessage(message);
    }

    public static void logException(Exception e, String errorMessage) {
        getInstance().recordException(e, errorMessage);
    }

    /**
     * Unlike logException, this records t unchanged, with no added message.
     */
    public static void report(Throwable t) {
        try {
            getInstance().crashlytics.recordException(t);
        } catch (Exception e) {
        }
    }

    // Records a new exception whose message is prefixed with errorMessage.
    public void recordException(Exception e, String errorMessage) {
        try {
            // For example, "Save: " and the message "disk full" give "Save: disk full". The
            // chained cause is e itself.
            Exception newException = new Exception(errorMessage + e.getMessage(), e);
            this.crashlytics.recordException(newException);
        } catch (Exception e2) {
        }
    }

    public void recordMessage(String message) {
        try {
            this.crashlytics.log(message);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetches again only when the constructor left the field null.
        if (this.crashlytics == null) {
            try {
                this.crashlytics = FirebaseCrashlytics.getInstance();
                this.crashlytics.setCrashlyticsCollectionEnabled(true);
            } catch (Exception e) {
            }
        }
    }
}
