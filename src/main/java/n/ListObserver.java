/*
 * Callback pair: onListChanged receives a whole list, onListUpdated only changed entries.
 */
package n;

import java.util.List;

public interface ListObserver<T extends Object> {
    void onListChanged(List<T> list);
    void onListUpdated(List<T> updates);
}
