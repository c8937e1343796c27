/*
 * Accessors for a session's files and native events; the no-op implementation returns null for
 * each.
 */
package p1;

import java.io.File;

import u1.SessionReport;

public interface SessionFiles {
  File getMetadataFile();

  File getSessionFile();

  File getAppFile();

  File getDeviceFile();

  SessionReport.NativeEvents getNativeEvents();

  File getMinidumpFile();

  File getOsFile();
}
