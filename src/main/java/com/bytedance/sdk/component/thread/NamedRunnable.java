package com.bytedance.sdk.component.thread;

/**
 * A task with a name (for logs and thread names) and a priority; a larger priority runs first in a
 * priority queue, 5 is the default.
 */
public abstract class NamedRunnable implements Runnable, Comparable<NamedRunnable> {
    private final String name;
    private int priority = 5;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public NamedRunnable(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(NamedRunnable other) {
        return Integer.compare(other.priority, priority);
    }
}
