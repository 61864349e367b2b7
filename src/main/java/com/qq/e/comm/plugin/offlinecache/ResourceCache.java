/*
 * Singleton offline cache for ad resource JSON arrays keyed by bizId and ad type name, whose
 * operations run in gdtadv. Instance methods pass this with 0 as the second argument; static ones
 * pass 1 and take the cache explicitly. The static form lets CacheLoadTask and FileCheckCallback
 * check, drop and store entries and report outcomes. The constructor only fixes the entry limit
 * and whether the cache is enabled.
 */
package com.qq.e.comm.plugin.offlinecache;

import android.database.Cursor;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.cache3.ReportCallback;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Offline cache for ad resource records.
 * <p>
 * Member bodies run inside the gdtadv runtime, selected by the index passed first.
 */
public class ResourceCache {
    private final Map<String, JSONArray> jsonCache = new HashMap<String, JSONArray>();
    private final Set<String> pendingKeys = new HashSet<String>();
    private final Set<String> invalidKeys = new HashSet<String>();
    private final boolean enabled;
    private final int maxCount;
    private long timestamp;

    private ResourceCache() {
        int count = PluginManager.getInstance().getStatistics().getInt(
                decrypt_string.decrypt(new int[]{7537, 6, 22, 1, 21, 20}), 1);
        // Values above 2 are looked up through NumberResolver with the value as a string key,
        // falling back to 1; 0, 1 or 2 are kept as they are. For example 1 gives maxCount 1, and 5
        // gives whatever NumberResolver holds for "5".
        this.maxCount = count > 2 ? NumberResolver.getInstance().getInt(NumberResolver.getInstance().getParams(), String.valueOf(count), 1) : count;
        // Enabled only for a positive limit, so a stored 0 or a negative count turns the cache
        // off.
        this.enabled = this.maxCount > 0;
    }

    // Static bridges used by FileCheckCallback and CacheLoadTask.
    static long setTimestamp(ResourceCache cache, long timestamp) {
        // CacheLoadTask passes 0 here on a cache hit; the long result comes straight from gdtadv.
        return gdtadv.getJresult(33, 1, cache, timestamp);
    }

    /**
     * Returns the shared resource cache instance.
     */
    public static ResourceCache getInstance() {
        return (ResourceCache) gdtadv.getobjresult(34, 1);
    }

    private File getFile(String name) {
        return (File) gdtadv.getobjresult(35, 0, this, name);
    }

    private String getKey(String bizId, String adTypeName) {
        return (String) gdtadv.getobjresult(36, 0, this, bizId, adTypeName);
    }

    private JSONObject parseEntry(File file, String bizId, String adTypeName, Cursor cursor) {
        return (JSONObject) gdtadv.getobjresult(37, 0, this, file, bizId, adTypeName, cursor);
    }

    private void reportResult(long requestTime, int total, ReportCallback report) {
        gdtadv.getVresult(38, 0, this, requestTime, total, report);
    }

    /**
     * Called by CacheLoadTask after a miss, with the load start time and the code from
     * CacheHelper.getCode.
     */
    static void sendResult(ResourceCache cache, long requestTime, int total, ReportCallback report) {
        gdtadv.getVresult(39, 1, cache, requestTime, total, report);
    }

    static void putArray(ResourceCache cache, String key, JSONArray value) {
        gdtadv.getVresult(40, 1, cache, key, value);
    }

    /**
     * FileCheckCallback sends true with error 0 once all files match. It sends false with 8 for a
     * bad MD5, or with the downloader's error code.
     */
    static void sendOutcome(ResourceCache cache, boolean success, long requestTime, int total, int errorCode) {
        gdtadv.getVresult(41, 1, cache, success, requestTime, total, errorCode);
    }

    private void cacheArray(String key, JSONArray value) {
        gdtadv.getVresult(42, 0, this, key, value);
    }

    private void reportOutcome(boolean success, long requestTime, int total, int errorCode) {
        gdtadv.getVresult(43, 0, this, success, requestTime, total, errorCode);
    }

    /**
     * CacheLoadTask uses this to choose between the hit path and the load path.
     */
    static boolean hasValidEntry(ResourceCache cache, String bizId, String adTypeName) {
        return gdtadv.getZresult(44, 1, cache, bizId, adTypeName);
    }

    private JSONArray getArray(String key) {
        return (JSONArray) gdtadv.getobjresult(45, 0, this, key);
    }

    static void dropEntry(ResourceCache cache, String bizId, String loadId) {
        gdtadv.getVresult(46, 1, cache, bizId, loadId);
    }

    private void saveArray(String key, JSONArray array) {
        gdtadv.getVresult(47, 0, this, key, array);
    }

    private boolean isValid(String bizId, String adTypeName) {
        return gdtadv.getZresult(48, 0, this, bizId, adTypeName);
    }

    private void removeEntry(String bizId, String loadId) {
        gdtadv.getVresult(49, 0, this, bizId, loadId);
    }

    public void loadFromCursor(String bizId, String remoteId, Cursor cursor) {
        gdtadv.getVresult(50, 0, this, bizId, remoteId, cursor);
    }

    public void store(JSONObject data, String adKey, AdType type) {
        gdtadv.getVresult(51, 0, this, data, adKey, type);
    }

    public JSONArray loadArray(String bizId, String loadId) {
        return (JSONArray) gdtadv.getobjresult(52, 0, this, bizId, loadId);
    }

    public boolean isEnabled() {
        return gdtadv.getZresult(53, 0, this);
    }

    /**
     * Class initialisation runs once, so this holder builds a single instance the first time it is
     * touched.
     */
    private static class InstanceHolder {
        private static final ResourceCache instance = new ResourceCache();
    }
}
