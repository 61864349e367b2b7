package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.mobilead.lifecycle.ActivityObserver;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.lifecycle.LifecycleForwarder;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.receiver.ConnectionReceiver;
import com.vivo.mobilead.smallcard.AdLifecycleListener;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK init and lifecycle forwarding: init without a media id fails; with one it succeeds,
 * registers the connection receiver for connectivity changes and the activity tracker, which then
 * passes the media's activity events to its observers, the ad state and the small card listener
 * (not those of the SDK's own pages).
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdHelperTest {
    /** Stands for one of the SDK's own pages (its class lives under com.vivo.mobilead). */
    public static class SdkPage extends Activity {
    }

    private final List<String> events = new ArrayList<>();

    /**
     * The tracker is process-wide and registers with the first Application only (a real app has
     * one); each Robolectric test has its own, and other test classes may have used the SDK in this
     * JVM, so the tracker gets a fresh forwarder and no activities from earlier tests.
     */
    @Before
    public void freshTracker() throws Exception {
        ActivityTracker tracker = ActivityTracker.getInstance();
        Field dispatcher = ActivityTracker.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        dispatcher.set(tracker, new LifecycleForwarder());
        Field started = ActivityTracker.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(tracker, 0);
        tracker.getActivityNames().clear();
    }

    @Test
    public void initRegistersTheTrackerThatForwardsLifecycleEvents() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        VInitCallback callback = new VInitCallback() {
            public void suceess() { results.add("success"); }
            public void failed(VivoAdError error) { results.add("failed " + error.getErrorCode()); }
        };

        VivoAdHelper.from().applicationInit(app, new VAdConfig(""), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed " + VivoAdHelper.ERROR_NO_MEDIA_ID), results);

        VivoAdHelper.from().applicationInit(app, new VAdConfig("media"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", results.get(1));
        assertTrue(VivoAdHelper.from().isInit());
        assertEquals(app, VivoAdHelper.from().getContext());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof ConnectionReceiver));

        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.addObserver(new ActivityObserver() {
            @Override
            public void onActivityResumed(Activity activity) { events.add("observer resumed"); }

            @Override
            public void onAppBackground() { events.add("observer background"); }
        });
        tracker.addActivityFilter(recorder());

        ActivityController<Activity> media = Robolectric.buildActivity(Activity.class).create().start().resume();
        assertTrue(AdStateManager.getInstance().isInstallAllowed());
        assertEquals(media.get(), tracker.getCurrentActivity());
        assertEquals("Activity", tracker.getTopActivityName());

        // the SDK's own page: observers hear of it, the small card listener does not
        ActivityController<SdkPage> page = Robolectric.buildActivity(SdkPage.class).create().start().resume();
        page.pause().stop().destroy();
        assertEquals("Activity", tracker.getTopActivityName());

        media.pause();
        assertFalse(AdStateManager.getInstance().isInstallAllowed());
        media.stop().destroy();
        assertEquals(Arrays.asList("card created", "card started", "observer resumed", "card resumed",
                "observer resumed", "card paused", "observer background", "card stopped", "card destroyed"), events);
        assertTrue(tracker.getActivityNames().isEmpty());
    }

    private AdLifecycleListener recorder() {
        return new AdLifecycleListener() {
            public void onActivityCreated(Activity a) { events.add("card created"); }
            public void onActivityStarted(Activity a) { events.add("card started"); }
            public void onActivityResumed(Activity a) { events.add("card resumed"); }
            public void onActivityPaused(Activity a) { events.add("card paused"); }
            public void onActivityStopped(Activity a) { events.add("card stopped"); }
            public void onActivityDestroyed(Activity a) { events.add("card destroyed"); }
        };
    }
}
