/*
 * One shared registry of trackers: getInstance returns the single instance, whose synchronized
 * methods add and remove trackers.
 */
package crop;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the trackers that the crop screens have registered.
 */
public class CropManager {

    private static final CropManager instance = new CropManager();

    private final Set<Tracker> trackers = new HashSet<>();

    public static CropManager getInstance() {
        return instance;
    }

    public synchronized void register(Tracker tracker) {
        trackers.add(tracker);
    }

    public synchronized void unregister(Tracker tracker) {
        trackers.remove(tracker);
    }

    /**
     * Tracker does not override equals, so the set compares trackers by identity.
     */
    public static class Tracker {
    }
}
