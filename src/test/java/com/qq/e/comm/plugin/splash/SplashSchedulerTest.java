package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Splash scheduling: a session's show is due after its showDelay when that is below its timeout,
 * its refresh after the timeout; cancel() detaches both; the countdown ticks to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSchedulerTest {

    private static class Recorder implements SplashScheduler.ScheduleListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch refreshed = new CountDownLatch(1);
        int ticks;

        @Override
        public void onRefresh() {
            events.add("refresh");
            refreshed.countDown();
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ticks++;
        }

        @Override
        public void reportResult() {
        }
    }

    @Test
    public void showBeforeTimeoutThenRefresh() throws Exception {
        SplashScheduler scheduler = new SplashScheduler();
        Recorder listener = new Recorder();
        scheduler.start(new SplashSession(null, 50, 300, 5000), listener);
        scheduler.refresh();
        assertTrue(listener.refreshed.await(3, TimeUnit.SECONDS));
        assertEquals(2, listener.events.size());
        assertEquals("show", listener.events.get(0));
        assertEquals("refresh", listener.events.get(1));
    }

    @Test
    public void showDelayNotBelowTimeoutOnlyRefreshes() throws Exception {
        SplashScheduler scheduler = new SplashScheduler();
        Recorder listener = new Recorder();
        scheduler.start(new SplashSession(null, 200, 200, 5000), listener);
        scheduler.refresh();
        assertTrue(listener.refreshed.await(3, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(1, listener.events.size());
        assertEquals("refresh", listener.events.get(0));
    }

    @Test
    public void cancelDetachesPendingTasks() throws Exception {
        SplashScheduler scheduler = new SplashScheduler();
        Recorder listener = new Recorder();
        scheduler.start(new SplashSession(null, 50, 100, 5000), listener);
        scheduler.refresh();
        scheduler.cancel();
        assertTrue(scheduler.isInvalid());
        assertFalse(listener.refreshed.await(400, TimeUnit.MILLISECONDS));
        assertTrue(listener.events.isEmpty());
        // Without a session nothing is scheduled.
        scheduler.refresh();
        Thread.sleep(200);
        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void countdownTicksToTheListener() {
        SplashScheduler scheduler = new SplashScheduler();
        Recorder listener = new Recorder();
        SplashSession session = new SplashSession(null, 50, 300, 2000);
        scheduler.start(session, listener);
        scheduler.startCountdown();
        assertNotNull(session.countdownTimer);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(listener.ticks > 0);
        int ticks = listener.ticks;
        scheduler.cancel();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(ticks, listener.ticks);
    }
}
