package com.bytedance.sdk.component.thread.task;

/**
 * The form in which the SDK pools run a task. It records whether it was first queued by the cached
 * or the queued pool; a task handed on from the overflow pool has both flags cleared.
 */
public class PoolTask implements Runnable {
    private final Runnable task;
    private boolean fromCachedPool = true;
    private boolean fromQueuedPool = true;

    public PoolTask(Runnable task) {
        this.task = task;
    }

    public void setFromCachedPool(boolean fromCachedPool) {
        this.fromCachedPool = fromCachedPool;
    }

    public void setFromQueuedPool(boolean fromQueuedPool) {
        this.fromQueuedPool = fromQueuedPool;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }

    @Override
    public String toString() {
        return String.valueOf(task);
    }
}
