/*
 * Stands in for a native crash bridge that may not exist yet. The constructor registers a callback
 * with opener that stores the provider's bridge in an atomic reference, and until then the queries
 * answer as if there were no native data. Opening a session does not read that reference but
 * queues its own callback on opener, so the call is forwarded to the bridge rather than dropped.
 */
package p1;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import u1.SessionData;
import u1.SessionReport;

/**
 * A {@link NativeCrashBridge} implementation that waits for the Crashlytics native component to
 * be ready before delegating responsibilities to it.
 */
public final class DeferredNativeCrashBridge implements NativeCrashBridge {
  private static final SessionFiles NO_OP_FILES = new NoOpSessionFiles();

  private final k2.DeferredValue opener;
  /**
   * Null until onNativeAvailable runs; the query methods read it without locking, so each sees
   * either no bridge or the stored one.
   */
  private final AtomicReference<NativeCrashBridge> bridge = new AtomicReference<>(null);

  public DeferredNativeCrashBridge(k2.DeferredValue opener) {
    this.opener = opener;
    opener.whenAvailable(provider -> onNativeAvailable(provider));
  }

  private void onNativeAvailable(k2.ValueProvider provider) {
    CrashlyticsLogger.getLogger().debug("Crashlytics native component now available.");
    // The provider's value is cast to NativeCrashBridge, so any other type throws
    // ClassCastException here.
    bridge.set((NativeCrashBridge) provider.get());
  }

  private static void forwardOpenSession(
      String sessionId,
      String sessionGenerator,
      long sessionTimestampSec,
      SessionData settings,
      k2.ValueProvider provider) {
    final NativeCrashBridge bridge = (NativeCrashBridge) provider.get();
    bridge.openSession(sessionId, sessionGenerator, sessionTimestampSec, settings);
  }

  @Override
  public SessionFiles getSessionFiles(String sessionId) {
    final NativeCrashBridge bridge = this.bridge.get();
    // Without a bridge, callers get files whose getters all return null, never a null
    // SessionFiles.
    return bridge == null ? NO_OP_FILES : bridge.getSessionFiles(sessionId);
  }

  @Override
  public void openSession(
      String sessionId,
      String sessionGenerator,
      long sessionTimestampSec,
      SessionData settings) {
    CrashlyticsLogger.getLogger().verbose("Deferring native open session: " + sessionId);
    // The arguments are captured in the lambda, so they reach the bridge unchanged whenever opener
    // invokes it.
    opener.whenAvailable(
        provider -> forwardOpenSession(
            sessionId, sessionGenerator, sessionTimestampSec, settings, provider));
  }

  @Override
  public boolean hasCrashData(String sessionId) {
    final NativeCrashBridge bridge = this.bridge.get();
    // Both this and isNativeCrashAvailable report false while no bridge is stored.
    return bridge != null && bridge.hasCrashData(sessionId);
  }

  @Override
  public boolean isNativeCrashAvailable() {
    final NativeCrashBridge bridge = this.bridge.get();
    return bridge != null && bridge.isNativeCrashAvailable();
  }

  /** No-op implementation of {@link SessionFiles}. */
  private static final class NoOpSessionFiles implements SessionFiles {

    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFile() {
      return null;
    }

    @Override
    public File getAppFile() {
      return null;
    }

    @Override
    public File getDeviceFile() {
      return null;
    }

    @Override
    public SessionReport.NativeEvents getNativeEvents() {
      return null;
    }

    @Override
    public File getMinidumpFile() {
      return null;
    }

    @Override
    public File getOsFile() {
      return null;
    }
  }
}
