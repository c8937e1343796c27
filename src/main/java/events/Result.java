/*
 * An empty abstract base type for the values passed to Callback.onResult.
 */
package events;

public abstract class Result {
}
