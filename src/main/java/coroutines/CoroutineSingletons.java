/*
 * Supplies the shared COROUTINE_SUSPENDED enum constant to CoroutineIntrinsics.
 */
package coroutines;

abstract class CoroutineSingletons extends IntrinsicsBase {
    public static Object coroutineSuspended() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
