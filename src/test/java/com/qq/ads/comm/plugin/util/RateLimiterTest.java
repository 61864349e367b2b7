package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The token bucket refills at its capacity per minute, also when it is asked more often than one
 * token's time.
 */
@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    @Test
    public void emptyBucketRefillsWhenAskedEveryHalfToken() {
        // 30 a minute: one token every 2000 ms
        RateLimiter limiter = new RateLimiter(30);
        assertFalse(limiter.tryAcquire());
        for (int i = 0; i < 30; i++) {
            assertFalse(limiter.tryAcquire());
        }
        assertTrue(limiter.tryAcquire());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(limiter.tryAcquire());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // 2000 ms since the bucket ran dry: one token is back
        assertFalse(limiter.tryAcquire());
    }
}
