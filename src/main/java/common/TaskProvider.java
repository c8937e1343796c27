/*
 * Declares two calls that each return a Play services Task.
 */
package common;

import com.google.android.gms.tasks.Task;

public interface TaskProvider {
    Task setSubscribed(boolean subscribed);
    Task fetchStatus();
}
