package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the analytics script stored for the SDK to read (EdgeAnalyticsConfig), keyed by config
 * key and parameter, and which store each config key belongs to.
 */
public class EdgeCache {

    private static final Map<String, Map<String, Object>> VALUES = new ConcurrentHashMap<>();
    private static final Map<String, String> STORES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> DELAYS = new ConcurrentHashMap<>();

    /** Delay (s) before a key's value is read again. */
    public static Map<String, Integer> getKeyDelays() {
        return new HashMap<>(DELAYS);
    }

    public static Object getCachedValue(String key, String paramKey) {
        Map<String, Object> values = VALUES.get(toCacheKey(key));
        return values == null || paramKey == null ? null : values.get(paramKey);
    }

    public static String toCacheKey(String key) {
        return key == null ? "" : key;
    }

    public static void registerConfig(String key, String dbName) {
        STORES.put(toCacheKey(key), dbName);
    }

    /** The values kept for a report id, as JSON; null when there are none. */
    public static JSONObject collectReport(String reportId, AdType product) {
        Map<String, Object> values = VALUES.get(toCacheKey(reportId));
        return values == null || values.isEmpty() ? null : new JSONObject(values);
    }

    public static void clearAll() {
        VALUES.clear();
        DELAYS.clear();
    }
}
