/*
 * Supplies the current wall-clock time in milliseconds through one lazily created shared instance.
 */
package o2;

public class SystemTimeSource implements TimeSource {
    private static SystemTimeSource instance;

    public static SystemTimeSource instance() {
        if (instance == null) {
            instance = new SystemTimeSource();
        }
        return instance;
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Private, so instances come only from instance().
     */
    private SystemTimeSource() {
    }
}
