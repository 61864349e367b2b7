package com.bytedance.sdk.openadsdk.core;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The values hosts hand to their shown ads, by the ad's request id, until the ad's view goes. */
public final class ShownAdValues {
    private static final Map<String, com.bytedance.sdk.openadsdk.m.f.u.u> VALUES = new ConcurrentHashMap<>();

    private ShownAdValues() {
    }

    public static void put(String key, com.bytedance.sdk.openadsdk.m.f.u.u value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            VALUES.put(key, value);
        }
    }

    /** Drops the key's value. */
    public static void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            VALUES.remove(key);
        }
    }
}
