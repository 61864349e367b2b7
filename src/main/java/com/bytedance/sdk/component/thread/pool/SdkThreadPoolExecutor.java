package com.bytedance.sdk.component.thread.pool;

import com.bytedance.sdk.component.thread.ErrorReporter;
import com.bytedance.sdk.component.thread.ThreadPoolManager;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor for the SDKs' own pools. Tasks are queued as given (so getQueue and remove
 * see them). A task that ends with an exception is logged; an OutOfMemoryError while starting a
 * thread goes to the pools' ErrorReporter and the task to the rejection handler.
 */
public class SdkThreadPoolExecutor extends ThreadPoolExecutor {

    public SdkThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public SdkThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                 RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void execute(Runnable command) {
        try {
            super.execute(command);
        } catch (OutOfMemoryError error) {
            ErrorReporter reporter = ThreadPoolManager.INSTANCE.getErrorReporter();
            if (reporter != null) {
                reporter.report(error);
            }
            getRejectedExecutionHandler().rejectedExecution(command, this);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (t != null) {
            LogUtils.e("SdkThreadPool", "task failed:", r, t);
        }
    }
}
