package com.bytedance.sdk.openadsdk.ey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread hand-off: on the main thread the task runs at once; from another thread it is
 * posted and runs on the main looper later (the inline switch is off when not configured).
 */
@RunWith(RobolectricTestRunner.class)
public class MainThreadUtilsTest {
    @Test
    public void runsInlineOnMainElsePosts() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        MainThreadUtils.runOnMainOrCallerThread(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        assertEquals(1, runs.get());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MainThreadUtils.runOnMainOrCallerThread(new Runnable() {
                    @Override
                    public void run() {
                        assertTrue(MainThreadUtils.isMainThread());
                        runs.incrementAndGet();
                    }
                });
            }
        });
        worker.start();
        worker.join();
        assertEquals(1, runs.get());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
    }
}
