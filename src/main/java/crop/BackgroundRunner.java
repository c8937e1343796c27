package crop;

/**
 * Runs crop work off the main thread. The work posts its view changes back to the main thread
 * itself, and may wait for them there, so each piece of work gets its own thread.
 */
public final class BackgroundRunner {

    public static void execute(Runnable work) {
        new Thread(work, "crop-worker").start();
    }
}
