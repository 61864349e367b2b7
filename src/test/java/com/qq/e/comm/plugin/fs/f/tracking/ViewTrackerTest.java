package com.qq.e.comm.plugin.fs.f.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: full-screen video progress tracking. ViewTracker ticks every 500 ms once a player is attached and hands the
 * player's state, duration and position to each tracked view, until the view answers false or the tracker is reset.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTrackerTest {

    static class RecordingView implements TrackedView {
        final List<String> calls = new ArrayList<String>();
        final boolean keepTracking;

        RecordingView(boolean keepTracking) {
            this.keepTracking = keepTracking;
        }

        @Override
        public boolean track(FrameInfo state, int duration, int position) {
            calls.add(state + "/" + duration + "/" + position);
            return keepTracking;
        }
    }

    private static LoadError playingPlayer() {
        return (LoadError) Proxy.newProxyInstance(LoadError.class.getClassLoader(), new Class<?>[]{LoadError.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getVideoState":
                            return FrameInfo.PLAYING;
                        case "getDuration":
                            return 15000;
                        case "getCurrentPosition":
                            return 3000;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void ticksReachViewsUntilTheyStopOrTheTrackerIsReset() {
        ViewTracker tracker = new ViewTracker();
        RecordingView once = new RecordingView(false);
        RecordingView always = new RecordingView(true);
        tracker.addView(once);
        tracker.addView(always);
        LoadError player = playingPlayer();

        tracker.attachPlayer(player);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, once.calls.size());
        assertEquals(2, always.calls.size());
        assertEquals("PLAYING/15000/3000", always.calls.get(1));

        tracker.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, always.calls.size());
    }
}
