/*
 * Hands out the executor factory, DefaultExecutorFactory at first; the volatile field lets every
 * thread see the current one.
 */
package com.google.android.gms.internal.base;

public final class ExecutorProvider {
    private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();
    private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

    public static ExecutorFactory getExecutorFactory() {
        return factory;
    }
}
