package com.bytedance.sdk.component.pool;

/**
 * A task parked in the overflow pool on behalf of a cached pool; the cached pool takes it back
 * when it has room and runs it without routing it to the overflow pool again.
 */
class WrappedRunnable implements Runnable {
    private final Runnable task;

    WrappedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public String toString() {
        return String.valueOf(task);
    }
}
