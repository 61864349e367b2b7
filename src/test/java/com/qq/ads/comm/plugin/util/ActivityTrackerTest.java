package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity tracker tells its listeners when the app goes to the background; a listener that
 * removes itself while it is told does not keep the others from being told.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    private static void drainTracker() throws Exception {
        // the tracker's list changes and dispatches run in turn on this executor
        ThreadPools.serialExecutor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    @Test
    public void listenerRemovingItselfLetsTheNextOneHearTheBackground() throws Exception {
        final ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<String> heard = new ArrayList<>();
        ActivityTracker.Listener once = new ActivityTracker.Listener() {
            @Override
            public boolean onForeground() {
                return false;
            }

            @Override
            public boolean onBackground() {
                heard.add("once");
                tracker.removeCallback(this);
                return false;
            }
        };
        ActivityTracker.Listener other = new ActivityTracker.Listener() {
            @Override
            public boolean onForeground() {
                return false;
            }

            @Override
            public boolean onBackground() {
                heard.add("other");
                return false;
            }
        };
        tracker.addCallback(once);
        tracker.addCallback(other);
        drainTracker();

        controller.pause().stop();
        drainTracker();
        drainTracker();

        assertEquals(2, heard.size());
        assertEquals("other", heard.get(1));
        tracker.removeCallback(other);
        drainTracker();
    }
}
