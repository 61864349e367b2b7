package com.bytedance.sdk.openadsdk.core.loader;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last download state of each ad link a template list opened: 1 idle, 2 paused, 3 active,
 * 4 failed, 5 finished, 6 installed, with its percent.
 */
public final class AdStatsCache {
    private static final Map<String, int[]> STATES = new ConcurrentHashMap<>();

    private AdStatsCache() {
    }

    public static void recordEvent(String link, int state, int percent) {
        if (!TextUtils.isEmpty(link)) {
            STATES.put(link, new int[]{state, percent});
        }
    }
}
