package com.bytedance.sdk.openadsdk.core.mk;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;

/** Keeps the count and the time of the splash shows, across launches. */
public final class SplashShowStats {
    private static final SplashShowStats INSTANCE = new SplashShowStats();
    private static final String KEY_COUNT = "splash_show_count";
    private static final String KEY_TIME = "splash_show_time";

    private SplashShowStats() {
    }

    public static SplashShowStats getInstance() {
        return INSTANCE;
    }

    /** A splash was shown now. */
    public void recordShow() {
        PrefsApi prefs = CacheFactory.getPrefs("splash_stats");
        if (prefs != null) {
            prefs.putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1);
            prefs.putLong(KEY_TIME, System.currentTimeMillis());
        }
    }
}
