package com.vivo.mobilead.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle forwarding: init hands the callbacks to the Application once; the forwarder's own
 * counters report a pause (and stop) only when no activity resumes within 700 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleForwarderTest {
    private final List<String> events = new ArrayList<>();

    private Application.ActivityLifecycleCallbacks recorder(final String name) {
        return new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { events.add(name + " created"); }
            public void onActivityStarted(Activity a) { events.add(name + " started"); }
            public void onActivityResumed(Activity a) { events.add(name + " resumed"); }
            public void onActivityPaused(Activity a) { events.add(name + " paused"); }
            public void onActivityStopped(Activity a) { events.add(name + " stopped"); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { events.add(name + " destroyed"); }
        };
    }

    @Test
    public void initRegistersTheCallbacksWithTheApplicationOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LifecycleForwarder forwarder = new LifecycleForwarder();
        assertSame(forwarder, forwarder.init(app, recorder("first")));
        forwarder.init(app, recorder("second"));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        controller.pause().stop().destroy();
        assertEquals(java.util.Arrays.asList("first created", "first started", "first resumed",
                "first paused", "first stopped", "first destroyed"), events);
    }

    @Test
    public void pauseIsForwardedOnlyWithoutAResumeWithin700Ms() {
        LifecycleForwarder forwarder = new LifecycleForwarder();
        forwarder.init(RuntimeEnvironment.getApplication(), recorder("cb"));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        events.clear();

        forwarder.onStarted(activity);
        forwarder.onResumed(activity);
        assertEquals(java.util.Arrays.asList("cb created", "cb started", "cb resumed"), events);

        // a resume 300 ms after the pause cancels it: nothing is reported
        forwarder.onPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        forwarder.onResumed(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, events.size());

        // no resume: after 700 ms the pause is reported; the stop follows once it stops
        forwarder.onPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("cb paused", events.get(3));
        forwarder.onStopped(activity);
        assertEquals(java.util.Arrays.asList("cb created", "cb started", "cb resumed", "cb paused", "cb stopped"), events);
    }
}
