/*
 * Three states; COROUTINE_SUSPENDED is the value coroutineSuspended() returns.
 */
package coroutines;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
