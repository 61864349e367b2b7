package com.bytedance.sdk.component.adexpress.image;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The template renderer's background work: on the SDK's default pool, its I/O pool or its scheduler. */
public class AnimationScheduler {
    /** priority: 5 is normal, larger is more urgent. */
    public static void schedule(Runnable task, int priority) {
        TaskExecutor.execute(task, priority);
    }

    /** File work (the template cache), on the I/O pool. */
    public static void submit(Runnable task, int priority) {
        if (task instanceof NamedRunnable) {
            ((NamedRunnable) task).setPriority(priority);
        }
        TaskExecutor.getPool().execute(task);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return TaskExecutor.getScheduler().schedule(task, delay, unit);
    }
}
