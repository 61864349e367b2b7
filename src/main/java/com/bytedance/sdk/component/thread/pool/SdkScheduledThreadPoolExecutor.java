package com.bytedance.sdk.component.thread.pool;

import com.bytedance.sdk.component.utils.LogUtils;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * A ScheduledThreadPoolExecutor for the SDKs' delayed and periodic work; a task that ends with an
 * exception is logged (it would otherwise stay hidden in its Future).
 */
public class SdkScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    public SdkScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (t == null && r instanceof Future && ((Future<?>) r).isDone()) {
            try {
                ((Future<?>) r).get();
            } catch (java.util.concurrent.CancellationException ignored) {
            } catch (java.util.concurrent.ExecutionException e) {
                t = e.getCause();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            LogUtils.e("SdkScheduledPool", "task failed:", t);
        }
    }
}
