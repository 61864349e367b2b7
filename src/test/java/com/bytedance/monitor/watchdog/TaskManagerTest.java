package com.bytedance.monitor.watchdog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The watchdog's check for an unsent report: with none pending it looks again later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskManagerTest {

    @Test
    public void checkRunsAfterItsDelayAndRechecksWhileNothingIsPending() {
        TaskManager manager = TaskManager.create(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());

        manager.runTasks();
        assertEquals(Duration.ofMillis(15000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        // the check ran and put itself back for another 15 s
        assertEquals(Duration.ofMillis(15000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
    }
}
