/*
 * Declares one method that returns the current time as a long.
 */
package o2;

public interface TimeSource {
    long currentTime();
}
