package com.bytedance.sdk.component.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask carrying a priority (larger runs first in a priority queue) and a type.
 */
public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable<PriorityFutureTask<?>> {
    private final int priority;
    private final int type;

    public PriorityFutureTask(Callable<V> callable, int priority, int type) {
        super(callable);
        this.priority = priority;
        this.type = type;
    }

    public PriorityFutureTask(Runnable runnable, V result, int priority, int type) {
        super(runnable, result);
        this.priority = priority;
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    @Override
    public int compareTo(PriorityFutureTask<?> other) {
        return Integer.compare(other.priority, priority);
    }
}
