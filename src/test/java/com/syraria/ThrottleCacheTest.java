package com.syraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;
import com.syraria.sdk.UYMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottleCacheTest {
    // the keys isIntervalElapsed reads after its prefix (hidden names, placeholders here)
    private static final String INTERVAL = decrypt_string.decrypt(new int[]{35933, 52, 51, 41, 56, 47, 43, 60, 49});
    private static final String LAST_TS = decrypt_string.decrypt(new int[]{3468, 248, 255});

    @After
    public void reset() {
        NetworkScanner.appContext = null;
        DeviceUtils.processName = "";
    }

    @Test
    public void intervalCountsFromTheLastTimestampOnceTheSdkHasAContext() {
        Application app = RuntimeEnvironment.getApplication();
        UYMManager.enableYm3(app, false);
        ThrottleCache cache = new ThrottleCache(app);

        assertTrue(cache.isIntervalElapsed("a"));   // no interval saved

        long now = System.currentTimeMillis();
        cache.prefs.putLong("a" + INTERVAL, 60);
        cache.prefs.putLong("a" + LAST_TS, now - 10_000);
        assertFalse(cache.isIntervalElapsed("a"));

        cache.prefs.putLong("a" + LAST_TS, now - 61_000);
        assertTrue(cache.isIntervalElapsed("a"));
        // a clock that moved back counts the same gap
        cache.prefs.putLong("a" + LAST_TS, now + 61_000);
        assertTrue(cache.isIntervalElapsed("a"));
    }

    @Test
    public void otherProcessesNeitherReadNorWrite() {
        Application app = RuntimeEnvironment.getApplication();
        UYMManager.enableYm4(app, false);
        ThrottleCache cache = new ThrottleCache(app);
        DeviceUtils.processName = app.getPackageName() + ":remote";

        cache.prefs.putLong("b" + INTERVAL, 60);
        assertEquals(5, cache.prefs.getLong("b" + INTERVAL, 5));

        // back in the main process: the write above was dropped
        DeviceUtils.processName = app.getPackageName();
        assertEquals(5, cache.prefs.getLong("b" + INTERVAL, 5));
    }
}
