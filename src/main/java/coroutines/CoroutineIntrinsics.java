/*
 * Public entry points that forward to IntrinsicsBase and CoroutineSingletons for the suspended
 * marker and for creating and intercepting continuations.
 */
package coroutines;

import continuation.ContinuationHandle;
import functions.BinaryFunction;

public abstract class CoroutineIntrinsics extends CoroutineSingletons {
    public static Object coroutineSuspended() {
        return CoroutineSingletons.coroutineSuspended();
    }

    /**
     * Passes the function, receiver and completion unchanged to IntrinsicsBase.createCoroutine.
     */
    public static ContinuationHandle interceptWith(BinaryFunction function, Object receiver, ContinuationHandle completion) {
        return IntrinsicsBase.createCoroutine(function, receiver, completion);
    }

    public static ContinuationHandle intercept(ContinuationHandle continuation) {
        return IntrinsicsBase.interceptContinuation(continuation);
    }
}
