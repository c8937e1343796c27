/*
 * Contract for building executor services from a pool size and a thread factory, single-threaded
 * or with several threads.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService newExecutor(int poolSize, ThreadFactory threadFactory, int maxTasks);

    ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int maxTasks);
}
