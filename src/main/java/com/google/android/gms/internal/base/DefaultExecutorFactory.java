/*
 * Builds thread pools for ExecutorFactory: a fixed number of threads over an unbounded queue, with
 * idle threads allowed to end.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {
    DefaultExecutorFactory() {
    }

    @Override // com.google.android.gms.internal.base.ExecutorFactory
    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int maxTasks) {
        return newExecutor(1, threadFactory, 1);
    }

    @Override // com.google.android.gms.internal.base.ExecutorFactory
    public final ExecutorService newExecutor(int poolSize, ThreadFactory threadFactory, int maxTasks) {
        // Core and maximum size are both poolSize and the queue has no bound, so extra tasks wait
        // instead of adding threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Idle threads, core ones included, end after 60 seconds, so an unused pool holds no
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
