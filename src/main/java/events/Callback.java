/*
 * The single-method type that Registry registers and unregisters for each event class.
 */
package events;

public interface Callback {
	void onResult(Result result);
}
