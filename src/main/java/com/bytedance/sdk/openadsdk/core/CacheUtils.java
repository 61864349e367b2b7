package com.bytedance.sdk.openadsdk.core;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects the SDK hands between its pages and handlers inside this process (an ad passed to its
 * landing page, per-ad flags and parsed configs), by key; and JSON configs parsed into models.
 */
public final class CacheUtils {
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private CacheUtils() {
    }

    /** A null key or value stores nothing. */
    public static void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        CACHE.put(key, value);
    }

    /** The object under the key, or null when there is none or it is of another type. */
    public static <T> T get(String key, Class<T> type) {
        if (key == null) {
            return null;
        }
        Object value = CACHE.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static void remove(String key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }

    /** The JSON text parsed into the model, or null when it is empty or malformed. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
