/*
 * Gates Android Log calls behind a per-tag level check; each level has a message-only overload
 * that passes a null throwable to the two-argument form. A shared instance tagged
 * "FirebaseCrashlytics" is returned by getLogger.
 */
package p1;

import android.util.Log;

/** Logger for the Crashlytics SDK. */
public class CrashlyticsLogger {
  static final CrashlyticsLogger LOGGER = new CrashlyticsLogger("FirebaseCrashlytics");

  private final String tag;
  /**
   * Starts at Log.INFO, so info, warn and error messages always log.
   */
  private int logLevel;

  public CrashlyticsLogger(String tag) {
    this.tag = tag;
    this.logLevel = Log.INFO;
  }

  /**
   * A level passes when it is at or above logLevel, or when Log.isLoggable allows it for the tag;
   * with logLevel at INFO, debug and verbose output depends only on the second test.
   */
  private boolean isLoggable(int level) {
    return logLevel <= level || Log.isLoggable(tag, level);
  }

  public static CrashlyticsLogger getLogger() {
    return LOGGER;
  }

  public void verbose(String msg) {
    this.verbose(msg, null);
  }

  public void verbose(String msg, Throwable tr) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v(tag, msg, tr);
    }
  }

  public void debug(String msg) {
    this.debug(msg, null);
  }

  public void debug(String msg, Throwable tr) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(tag, msg, tr);
    }
  }

  public void info(String msg) {
    this.info(msg, null);
  }

  public void info(String msg, Throwable tr) {
    if (isLoggable(Log.INFO)) {
      Log.i(tag, msg, tr);
    }
  }

  public void warn(String msg) {
    this.warn(msg, null);
  }

  public void warn(String msg, Throwable tr) {
    if (isLoggable(Log.WARN)) {
      Log.w(tag, msg, tr);
    }
  }

  public void error(String msg) {
    this.error(msg, null);
  }

  public void error(String msg, Throwable tr) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, msg, tr);
    }
  }
}
