package com.bytedance.sdk.component.thread.reject;

import com.bytedance.sdk.component.thread.ThreadPoolManager;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A task an SDK pool can't take goes to the overflow pool, so it still runs. A pool that is shut
 * down drops it.
 */
public final class DefaultRejectHandler implements RejectedExecutionHandler {
    public static final DefaultRejectHandler INSTANCE = new DefaultRejectHandler();

    private DefaultRejectHandler() {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            LogUtils.w("RejectHandler", "dropped, pool shut down:", r);
            return;
        }
        ThreadPoolExecutor overflow = ThreadPoolManager.INSTANCE.getOverflowPool();
        if (overflow == executor) {
            throw new java.util.concurrent.RejectedExecutionException("overflow pool full: " + r);
        }
        overflow.execute(r);
    }
}
