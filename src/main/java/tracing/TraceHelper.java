/*
 * Thin wrappers over android.os.Trace; each beginSection needs a matching endSection on the same
 * thread.
 */
package tracing;

import android.os.Trace;

public abstract class TraceHelper {
  public static void endSection() {
    Trace.endSection();
  }

  public static void beginSection(String sectionName) {
    Trace.beginSection(sectionName);
  }
}
