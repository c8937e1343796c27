/*
 * Operations a native crash component offers: per-session files, opening a session, and checks for
 * crash data.
 */
package p1;

import u1.SessionData;

public interface NativeCrashBridge {
  SessionFiles getSessionFiles(String sessionId);

  void openSession(String sessionId, String sessionGenerator, long startTime, SessionData settings);

  boolean hasCrashData(String sessionId);

  boolean isNativeCrashAvailable();
}
