/*
 * Reads numeric settings for each ad product and network type from JSON objects cached by
 * EdgeAnalyticsManager, looked up by events that EdgeEventFactory builds, and turns some of them
 * into yes/no decisions. Each getter queries the cache afresh on every call. When no object is
 * cached or the field is absent, it falls back to 0 or to the caller's default. isCacheValid feeds
 * a record's start stamp and loader type into isWithinExpiry, which reads getExpireMinutes. The
 * last group of static methods hands calls straight to EdgeCache.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.TimeUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EdgeAnalyticsConfig 边缘分析配置读取
 */
public class EdgeAnalyticsConfig extends EdgeCache {
    /**
     * 获取缓存过期时间
     */
    public static int getExpireMinutes(AdType product) {
        JSONObject cfg = EdgeAnalyticsManager.getInstance().queryCache(EdgeEventFactory.createEventForProduct(product));
        // A missing config or field gives 0 minutes, which isWithinExpiry treats as already
        // expired.
        return cfg == null ? 0 : cfg.optInt(decrypt_string.decrypt(new int[]{53528, 126, 98, 108, 113, 117, 125}), 0);
    }

    /**
     * 检查缓存是否仍在有效期内
     */
    public static boolean isCacheValid(AdRecord record) {
        long cacheTime = record.getStartStamp();
        AdType type = record.getAdLoader();
        return isWithinExpiry(cacheTime, type);
    }

    /**
     * 检查时间戳是否在有效期内
     */
    public static boolean isWithinExpiry(long timestamp, AdType type) {
        int expireMinutes = getExpireMinutes(type);
        // A zero or negative expiry turns caching off, so every record counts as stale.
        if (expireMinutes <= 0) return false;
        // The elapsed time is compared in milliseconds. For example, 5 minutes gives 5*1000*60 =
        // 300000 ms, so a record stamped 240000 ms ago passes. A timestamp in the future gives a
        // negative difference and also passes.
        return System.currentTimeMillis() - timestamp <= (expireMinutes * 1000 * 60L);
    }

    public static int getSettingOrDefault(AdDescriptor descriptor, int defaultVal) {
        JSONObject cfg = EdgeAnalyticsManager.getInstance().queryCache(EdgeEventFactory.createEvent());
        // Only a descriptor equal to WIFI selects the first key. Any other descriptor, null
        // included, selects the second key.
        return cfg == null ? defaultVal : cfg.optInt(AdDescriptor.WIFI.equals(descriptor) ? 
                decrypt_string.decrypt(new int[]{53197, 186, 171}) : 
                decrypt_string.decrypt(new int[]{38175, 114, 125}), 
                defaultVal);
    }

    public static int getMaxCount(AdType product) {
        JSONObject cfg = EdgeAnalyticsManager.getInstance().queryCache(EdgeEventFactory.createProductEvent(product));
        // Returns 0 when the product has no cached config or the field is missing, the same as
        // getMinCount.
        return cfg == null ? 0 : cfg.optInt(decrypt_string.decrypt(new int[]{37483, 31, 4}), 0);
    }

    public static int getMinCount(AdType product) {
        JSONObject cfg = EdgeAnalyticsManager.getInstance().queryCache(EdgeEventFactory.createProductEvent(product));
        return cfg == null ? 0 : cfg.optInt(decrypt_string.decrypt(new int[]{51023, 44, 60}), 0);
    }

    public static boolean isWithinTimeWindow(AdType product) {
        JSONObject cfg = EdgeAnalyticsManager.getInstance().queryCache(EdgeEventFactory.createEventForProduct(product));
        // With no cached config the window is open, so the result is true.
        if (cfg == null) return true;

        int start = cfg.optInt(decrypt_string.decrypt(new int[]{65200, 195, 196}), 0);
        int end = cfg.optInt(decrypt_string.decrypt(new int[]{41500, 121, 120}), 0);
        // A negative bound closes the window completely.
        if (start < 0 || end < 0) return false;
        // Equal bounds, including both defaulting to 0, mean the window is open all day.
        if (start == end) return true;

        // When start is greater than end, the window wraps past midnight. With start=1320 and
        // end=360, nowMin=30 is inside the window and nowMin=600 is outside it.
        int nowMin = TimeUtil.getCurrentMinuteOfDay();
        // start > end 表示区间跨越零点
        return start < end ? nowMin >= start && nowMin < end : nowMin >= start || nowMin < end;
    }

    public static int getSceneLimit(AdType product, String event, JsonWrapper param) {
        JSONObject cfg = EdgeAnalyticsManager.getInstance().queryCache(EdgeEventFactory.createEventWithParams(product, event, param));
        // The cache key is built from the product together with the event name and its parameters,
        // so each scene combination can have its own limit.
        return cfg == null ? 0 : cfg.optInt(decrypt_string.decrypt(new int[]{50154, 139, 143, 158}), 0);
    }

    public static JSONArray getJsonArray(JSONObject obj) {
        // Returns null when obj is null, and also when the field is absent or not an array.
        return obj == null ? null : obj.optJSONArray(decrypt_string.decrypt(new int[]{53690, 219, 214, 211, 201, 206}));
    }

    /**
     * This and the following static methods hide the inherited EdgeCache statics and add no logic
     * of their own.
     */
    public static Map<String,Integer> getKeyDelays() {
        return EdgeCache.getKeyDelays();
    }

    public static Object getCachedValue(String key, String paramKey) {
        return EdgeCache.getCachedValue(key, paramKey);
    }

    public static String toCacheKey(String key) {
        return EdgeCache.toCacheKey(key);
    }

    public static void registerConfig(String key, String dbName) {
        EdgeCache.registerConfig(key, dbName);
    }

    public static JSONObject collectReport(String reportId, AdType product) {
        return EdgeCache.collectReport(reportId, product);
    }

    public static void clearAll() {
        EdgeCache.clearAll();
    }
}
