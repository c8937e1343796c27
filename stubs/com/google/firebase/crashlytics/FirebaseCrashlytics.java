// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here):
// no upload. Like the library, it keeps what the app records on disk until then: each recorded
// exception (with its stack) and each log line is appended to files/crashlytics/reports.log of
// the app, and also written to the Android log.
package com.google.firebase.crashlytics;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        append("non-fatal: " + trace);
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
        append("log: " + message + "\n");
    }

    private synchronized void append(String entry) {
        Application app = ActivityThread.currentApplication();
        if (!collectionEnabled || app == null) {
            return;
        }
        File dir = new File(app.getFilesDir(), "crashlytics");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "reports.log"), true)) {
            writer.write(new Date() + " " + entry);
        } catch (IOException e) {
            Log.w("Crashlytics", "report not kept", e);
        }
    }
}
