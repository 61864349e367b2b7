package com.bytedance.sdk.openadsdk.core.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The sliding-window limiter lets maxCount calls through per window, refuses the next one inside
 * the window, and lifts the block on the main thread when the window has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequencyLimiterTest {
    @Test
    public void callOverTheWindowLimitIsBlockedUntilTheWindowEnds() {
        FrequencyLimiter limiter = new FrequencyLimiter() {
            @Override
            protected int getMaxCount() {
                return 2;
            }

            @Override
            protected long getWindowMillis() {
                return 60_000;
            }
        };
        assertFalse(limiter.checkRateLimit("reward"));
        assertFalse(limiter.checkRateLimit("reward"));
        assertTrue(limiter.checkRateLimit("splash"));
        assertTrue(limiter.isBlocked());
        // the refused call is not recorded
        assertEquals("reward", limiter.mostFrequentKey());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(limiter.isBlocked());
    }
}
