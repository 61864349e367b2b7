package com.brabedex.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {

    @Test
    public void splashImageCoversThePlayerForThreeSeconds() {
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        assertNotNull(activity.imageView.getParent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(activity.imageView.getParent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(activity.imageView.getParent());
    }
}
