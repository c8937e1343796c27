/*
 * Single-method callback that passes one event's data of type T.
 */
package n;

public interface Listener<T extends Object> {
    void onEvent(T data);
}
