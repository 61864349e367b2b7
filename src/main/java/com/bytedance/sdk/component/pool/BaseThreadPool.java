/*
 * A ThreadPoolExecutor base that routes both execute and dispatch through one method. Unless
 * ThreadPoolManager says to delegate, tasks run here wrapped in PoolTask; otherwise they are
 * logged and submitted to the manager's delegate executor. An OutOfMemoryError during submission
 * may disable TaskExecutor. It is then passed to the subclass's onRejected and finally reported.
 * Subclasses supply onRejected and may override isBusy.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.thread.ErrorReporter;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.ThreadPoolManager;
import com.bytedance.sdk.component.thread.reject.DefaultRejectHandler;
import com.bytedance.sdk.component.thread.task.PoolTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseThreadPool extends ThreadPoolExecutor {

    public BaseThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        // Rejections go to DefaultRejectHandler.INSTANCE.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, DefaultRejectHandler.INSTANCE);
    }

    public BaseThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public void dispatch(Runnable runnable) {
        dispatchTask(runnable);
    }

    private void dispatchTask(Runnable r) {
        try {
            if (!ThreadPoolManager.INSTANCE.shouldDelegate()) {
                // A task already wrapped as a PoolTask is not wrapped again.
                if (r instanceof PoolTask) {
                    // super.execute goes straight to ThreadPoolExecutor. Calling this class's
                    // execute would loop back into dispatchTask.
                    super.execute(r);
                } else {
                    super.execute(new PoolTask(r));
                }
            } else {
                LogUtils.log(decrypt_string.decrypt(new int[]{6775, 53, 22, 4, 18, 35, 31, 5, 18, 22, 19, 39, 24, 24, 27}), decrypt_string.decrypt(new int[]{21170, 209, 192, 211, 193, 218, 219, 220, 213, 146, 214, 192, 221, 194, 146, 198, 211, 193, 217, 146, 136}) + r);
                // The Future from submit is discarded, so an exception thrown by r is captured in
                // it rather than raised.
                ThreadPoolManager.INSTANCE.getDelegateExecutor().submit(r);
            }
        } catch (OutOfMemoryError error) {
            if (ThreadPoolManager.INSTANCE.shouldDisableOnOom()) {
                TaskExecutor.setEnabled(false);
            }
            // The original unwrapped r is passed on. If onRejected rethrows, the report below is
            // skipped.
            onRejected(r, error);
            ErrorReporter nsr = ThreadPoolManager.INSTANCE.getErrorReporter();
            if (nsr != null) {
                nsr.report(error);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        dispatchTask(command);
    }

    protected abstract void onRejected(Runnable runnable, OutOfMemoryError error);

    /**
     * The base pool never reports itself busy.
     */
    public boolean isBusy() {
        return false;
    }

    @Override
    public void setCorePoolSize(int corePoolSize) {
        try {
            // The superclass throws IllegalArgumentException for invalid sizes such as a negative
            // one. Such exceptions are logged and the size is left unchanged.
            super.setCorePoolSize(corePoolSize);
        } catch (Exception e) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{43928, 218, 249, 235, 253, 204, 240, 234, 253, 249, 252, 200, 247, 247, 244}), e.getMessage());
        } catch (OutOfMemoryError error) {
            // A null runnable tells onRejected there is no task to reroute.
            onRejected(null, error);
        }
    }
}
