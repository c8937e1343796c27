package work;

import core.Logger;
import core.RunnableScheduler;

import java.util.HashMap;
import java.util.Map;

import model.WorkSpec;

/**
 * Delays each WorkSpec until its trigger time, then passes it to scheduler.onScheduled; keeps at
 * most one pending run per work id.
 */
public class DelayedWorkScheduler {

    static final String TAG = Logger.tag("DelayedWorkTracker");

    final Scheduler scheduler;
    private final RunnableScheduler alarm;
    private final Map runnables;

    public DelayedWorkScheduler(Scheduler scheduler, RunnableScheduler alarm) {
        this.scheduler = scheduler;
        this.alarm = alarm;
        this.runnables = new HashMap();
    }

    /**
     * Schedules work to run once its trigger time is reached, replacing any pending run for the same work.
     *
     * @param workSpec The {@link WorkSpec} to schedule.
     */
    public void schedule(final WorkSpec workSpec) {
        // Cancel the earlier run first, so rescheduling the same id replaces it instead of firing
        // twice.
        Runnable existing = (Runnable) runnables.remove(workSpec.id);
        if (existing != null) {
            alarm.cancel(existing);
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                scheduler.onScheduled(workSpec);
            }
        };

        runnables.put(workSpec.id, runnable);

        long now = System.currentTimeMillis();
        // Measured from the wall clock at call time: a trigger 5000 ms ahead gives 5000, and a
        // past trigger gives a negative delay.
        long delay = workSpec.getTriggerTime() - now;
        alarm.scheduleWithDelay(delay, runnable);
    }

    /**
     * Cancels pending work.
     *
     * @param workSpecId The identifier for the {@link WorkSpec}
     */
    public void cancel(String workSpecId) {
        // An unknown or already cancelled id is a no-op.
        Runnable runnable = (Runnable) runnables.remove(workSpecId);
        if (runnable != null) {
            alarm.cancel(runnable);
        }
    }
}
