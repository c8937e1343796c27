/*
 * Binds callbacks to event classes, with the option of passing an Executor.
 */
package events;

import java.util.concurrent.Executor;

public interface Registry {
	void register(Class type, Callback callback);
	void register(Class type, Executor executor, Callback callback);
	void unregister(Class type, Callback callback);
}
