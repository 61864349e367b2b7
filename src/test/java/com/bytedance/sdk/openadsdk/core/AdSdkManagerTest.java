package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's activity tracker (registered on the app once the SDK has a context) holds work for an
 * activity that is not in front until it resumes, runs destroy tasks, and tells background from
 * foreground; material payloads land in the preload config by URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {

    @Test
    public void trackerHoldsWorkUntilResumeAndRunsDestroyTasks() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        AdSdkManager manager = AdSdkManager.getInstance();
        // the singleton outlives each test's app: forget a tracker registered on an earlier one
        java.lang.reflect.Field held = AdSdkManager.class.getDeclaredField("tracker");
        held.setAccessible(true);
        held.set(manager, null);
        ActivityLifecycleTracker tracker = manager.getLifecycleTracker();
        assertNotNull(tracker);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        Activity activity = controller.get();
        assertTrue(manager.isTracked(activity));
        assertTrue(manager.shouldWaitFor(activity));

        final List<String> ran = new ArrayList<>();
        tracker.addCallback(activity, () -> ran.add("resumed"));
        tracker.addDestroyTask(activity, () -> ran.add("destroyed"));
        assertTrue(ran.isEmpty());

        controller.resume();
        assertEquals(1, ran.size());
        assertFalse(manager.shouldWaitFor(activity));
        assertFalse(manager.isInBackground());
        assertEquals(activity, manager.getTopActivity());

        controller.pause().stop();
        assertTrue(manager.isInBackground());
        controller.resume();
        assertEquals("the resume callback runs once", 1, ran.size());

        controller.pause().stop().destroy();
        assertEquals("destroyed", ran.get(1));
        assertFalse(manager.isTracked(activity));
    }

    @Test
    public void payloadsAreKeptByUrlAsJsonOrText() throws Exception {
        AdSdkManager manager = AdSdkManager.getInstance();
        manager.savePayload("https://127.0.0.1/a.mp4", "{\"size\":3}");
        manager.savePayload("https://127.0.0.1/b.mp4", "not json");

        JSONObject preload = manager.getPreloadConfig();
        assertEquals(3, preload.optJSONObject("https://127.0.0.1/a.mp4").optInt("size"));
        assertEquals("not json", preload.getString("https://127.0.0.1/b.mp4"));
        assertFalse(preload.has("https://127.0.0.1/c.mp4"));
    }
}
