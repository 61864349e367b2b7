package com.bytedance.sdk.openadsdk.core.mk;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;

/** Keeps the count and the time of the splash shows, across launches. */
public final class u_2 {
    private static final u_2 INSTANCE = new u_2();
    private static final String KEY_COUNT = "splash_show_count";
    private static final String KEY_TIME = "splash_show_time";

    private u_2() {
    }

    public static u_2 u() {
        return INSTANCE;
    }

    /** A splash was shown now. */
    public void it() {
        PrefsApi prefs = CacheFactory.getPrefs("splash_stats");
        if (prefs != null) {
            prefs.putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1);
            prefs.putLong(KEY_TIME, System.currentTimeMillis());
        }
    }
}
