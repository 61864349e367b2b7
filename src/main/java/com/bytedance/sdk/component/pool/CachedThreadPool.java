/*
 * A thread pool with a SynchronousQueue, so each task needs an idle or new thread; it cooperates
 * with ThreadPoolManager's overflow pool. execute first sends a task to the overflow pool when
 * that pool has an empty queue and spare core threads. Otherwise the task goes to the overflow
 * pool if this pool is busy, or runs here. afterExecute pulls queued overflow work back into this
 * pool, and onRejected moves a task that hit OutOfMemoryError to the overflow pool. Tasks wrapped
 * in WrappedRunnable have already been routed and pass straight through.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.thread.ThreadPoolManager;
import com.bytedance.sdk.component.thread.task.PoolTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadPool extends BaseThreadPool {

    public CachedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<>(), threadFactory);
        try {
            // Lets idle core threads exit after keepAliveTime. This throws
            // IllegalArgumentException when keepAliveTime is zero, which is ignored here.
            allowCoreThreadTimeOut(true);
        } catch (Throwable ignore) {
//No need to handle
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        ThreadPoolExecutor pool = ThreadPoolManager.INSTANCE.getOverflowPool();
        // 溢出线程池的 workQueue 为空则直接返回
        BlockingQueue<Runnable> workQueue = pool.getQueue();
        // An empty overflow queue means there is nothing to pull back.
        if (workQueue.size() == 0) {
            return;
        }
        // One overflow task is pulled when active threads reach the maximum or fall below maximum
        // minus core. For example, with max 10 and core 2 it pulls at 10 or more, or at 7 or
        // fewer; at 8 or 9 it does not.
        int activeCount = getActiveCount();
        int maximumPoolSize = getMaximumPoolSize();
        // 以下两种情况才执行
        if (activeCount >= maximumPoolSize || activeCount < maximumPoolSize - getCorePoolSize()) {
            if (isShutdown() || isTerminated() || isTerminating()) {
                return;
            }
            // poll does not block and returns null if another thread emptied the queue first.
            Runnable wrappedRunnable = workQueue.poll();
            if (wrappedRunnable != null) {
                // dispatch submits through BaseThreadPool and bypasses this class's execute
                // routing.
                dispatch(wrappedRunnable);
            }
        }
    }

    @Override
    public void dispatch(Runnable runnable) {
        if (runnable instanceof PoolTask) {
            ((PoolTask) runnable).setFromCachedPool(false);
        }
        super.dispatch(runnable);
    }

    @Override
    protected void onRejected(Runnable runnable, OutOfMemoryError error) {
        if (runnable != null) {
            ThreadPoolExecutor pool = ThreadPoolManager.INSTANCE.getOverflowPool();
            // The task is rewrapped so that the overflow pool runs it. A null runnable, passed
            // from setCorePoolSize, skips this step.
            pool.execute(new WrappedRunnable(runnable));
        }
        try {
            // After a rejection, core threads no longer time out.
            allowCoreThreadTimeOut(false);
        } catch (Exception e) {
            LogUtils.log(decrypt_string.decrypt(new int[]{37230, 44, 7, 9, 58, 6, 28, 11, 15, 10, 62, 1, 1, 2}), e);
        }
    }

    @Override
    public boolean isBusy() {

        // With a SynchronousQueue nothing waits in a queue, so at maximum active threads a new
        // task has no thread to take it.
        return getActiveCount() >= getMaximumPoolSize();
    }

    @Override
    public void execute(Runnable command) {
        // An already-wrapped task goes directly to BaseThreadPool, so it cannot bounce between the
        // two pools again.
        if (command instanceof WrappedRunnable) {
            super.execute(command);
            return;
        }
        if (!dispatchTask(command)) {
            if (isBusy()) {
                ThreadPoolManager.INSTANCE.getOverflowPool().execute(new WrappedRunnable(command));
            } else {
                super.execute(command);
            }
        }
    }

    private boolean dispatchTask(Runnable r) {
        ThreadPoolExecutor pool = ThreadPoolManager.INSTANCE.getOverflowPool();
        // 溢出线程池的 workQueue 为空且核心线程有空闲时，直接交给它执行
        if (pool.getQueue().size() == 0 && pool.getActiveCount() < (pool.getCorePoolSize() - 1)) {
            // Returning true tells execute the task is already handled.
            pool.execute(new WrappedRunnable(r));
            return true;
        }

        return false;
    }
}
