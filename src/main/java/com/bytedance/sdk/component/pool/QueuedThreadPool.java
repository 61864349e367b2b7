/*
 * A thread pool backed by the supplied queue. When TaskExecutor enables dynamic core size, it
 * grows its core size before submitting if a backlog builds, and restores the manager's default
 * core size after a task once the queue is empty. It counts as busy when more than twice the core
 * size is queued. onRejected tries to enqueue a task that hit OutOfMemoryError and rethrows the
 * error if that fails.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.ThreadPoolManager;
import com.bytedance.sdk.component.thread.task.PoolTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class QueuedThreadPool extends BaseThreadPool {

    public QueuedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (TaskExecutor.isDynamicCoreSizeEnabled()) {
            resetCoreSize();
        }
    }

    @Override
    public boolean isBusy() {
        BlockingQueue<Runnable> workQueue = getQueue();
        return workQueue != null && workQueue.size() > getCorePoolSize() * 2;
    }

    @Override
    public void execute(Runnable command) {
        if (TaskExecutor.isDynamicCoreSizeEnabled()) {
            // Growing first means execute sees the larger core size and can start a new thread for
            // this very task.
            growCoreSize();
        }
        // Continues into BaseThreadPool's routing and PoolTask wrapping.
        super.execute(command);
    }

    private void resetCoreSize() {
        BlockingQueue<Runnable> workQueue = getQueue();
        int core = ThreadPoolManager.INSTANCE.getDefaultCorePoolSize();
        // Runs only when the queue is empty and the size differs from the default. For example, a
        // core of 12 returns to a default of 4, and the extra threads end once idle.
        if (getCorePoolSize() != core && workQueue != null && workQueue.size() == 0) {
            setCorePoolSize(core);
        }
    }

    private boolean growCoreSize() {
        BlockingQueue<Runnable> workQueue = getQueue();
        int size = getCorePoolSize();
        // Grows in steps of 4, capped at TaskExecutor.maxCorePoolSize. For example, core 4 with 8
        // queued becomes 8, while core 4 with 7 queued stays 4.
        int i = Math.min(size + 4, TaskExecutor.maxCorePoolSize);
        if (size < i && workQueue != null && workQueue.size() >= size * 2) {
            try {
                // Goes through BaseThreadPool.setCorePoolSize, which logs exceptions itself.
                setCorePoolSize(i);
                return true;
            } catch (Exception e) {
                LogUtils.logError(decrypt_string.decrypt(new int[]{52928, 130, 169, 186, 131, 175, 178, 165, 148, 168, 178, 165, 161, 164, 144, 175, 175, 172}), e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void dispatch(Runnable runnable) {
        if (runnable instanceof PoolTask) {
            ((PoolTask) runnable).setFromQueuedPool(false);
        }
        super.dispatch(runnable);
    }

    @Override
    protected void onRejected(Runnable runnable, OutOfMemoryError error) {
        boolean f = false;
        try {
            if (runnable != null) {
                // offer bypasses the executor and leaves the task for existing workers. A full
                // bounded queue returns false.
                f = getQueue().offer(runnable);
            } else {
                // With no task to keep, TaskExecutor is disabled and the error is not rethrown.
                f = true;
                TaskExecutor.setEnabled(false);
            }
            allowCoreThreadTimeOut(false);
        } catch (Throwable t) {
        } finally {
            // Rethrows the original error when the task could not be queued. BaseThreadPool then
            // skips its error report.
            if (!f) {
                throw error;
            }
        }
    }
}
