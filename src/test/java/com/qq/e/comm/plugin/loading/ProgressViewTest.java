package com.qq.e.comm.plugin.loading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading package's countdown ring. */
@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {

    @Test
    public void aCountdownShownAgainRunsToItsEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final int[] ends = {0};
        ProgressView ring = new ProgressView(activity);
        ring.setListener(new ProgressView.Listener() {
            public void onProgress(float progress) { }
            public void onStart() { }
            public void onResume() { }
            public void last() { ends[0]++; }
            public void first() { }
        });
        ring.setDuration(1000);
        root.addView(ring);
        root.removeView(ring);
        root.addView(ring);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, ends[0]);
    }
}
