package com.bytedance.sdk.component.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.NamedThreadFactory;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK pools: TaskExecutor runs named tasks, a queued pool grows its core size with its backlog,
 * and the pools the downloader builds keep their tasks removable.
 */
public class ThreadPoolsTest {

    @Test
    public void taskExecutorRunsNamedTask() throws InterruptedException {
        final CountDownLatch ran = new CountDownLatch(1);
        final String[] thread = new String[1];
        TaskExecutor.execute(new NamedRunnable("job") {
            @Override
            public void run() {
                thread[0] = Thread.currentThread().getName();
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(thread[0].startsWith("tt-"));
    }

    @Test
    public void queuedPoolGrowsCoreSizeWhenBacklogReachesTwiceCore() throws InterruptedException {
        QueuedThreadPool pool = new QueuedThreadPool(1, 8, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("test"));
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(4);
        Runnable blocked = () -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            finished.countDown();
        };
        pool.execute(blocked);
        pool.execute(blocked);
        pool.execute(blocked);
        assertEquals(1, pool.getCorePoolSize());
        // two waiting with core 1: the next submission grows the core by 4
        pool.execute(blocked);
        assertEquals(5, pool.getCorePoolSize());
        release.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        pool.shutdown();
    }

    @Test
    public void downloaderPoolQueuesTasksAsGiven() throws InterruptedException {
        SdkThreadPoolExecutor pool = new SdkThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("dl"));
        final CountDownLatch release = new CountDownLatch(1);
        pool.execute(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        Runnable waiting = () -> {
        };
        pool.execute(waiting);
        // a task not started yet can be taken back, as the download scheduler does on cancel
        assertTrue(pool.remove(waiting));
        release.countDown();
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
    }
}
