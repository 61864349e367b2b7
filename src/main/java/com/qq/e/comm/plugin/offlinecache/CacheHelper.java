/*
 * Static gateway to offline-cache operations. Each method forwards its arguments, in order, to
 * gdtadv with a fixed index from 54 to 76 and 1 as the second argument. It returns the int,
 * boolean or object that call yields, or nothing. CacheLoadTask uses toJson and getCode to load an
 * ad's creative when no valid entry is cached. Two feature flags are read from plugin statistics
 * once, when the class is initialised.
 */
package com.qq.e.comm.plugin.offlinecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.CreativeInfo;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Provides utility helpers for offline caching concerns.
 * <p>
 * Method bodies run inside the gdtadv runtime, selected by the index passed first.
 */
public class CacheHelper {
    /**
     * True only when the statistics value equals 1; a missing key defaults to 1 and so enables it,
     * while 0 or 2 disables it.
     */
    private static final boolean cacheEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{329, 32, 58, 42, 47, 62, 44}), 1) == 1;
    /**
     * Same rule as cacheEnabled, under its own statistics key.
     */
    private static final boolean fallbackEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{2813, 154, 139, 155, 138, 152}), 1) == 1;
    /**
     * Volatile, so a value written by one thread is seen by others; both boxed caches are null
     * until assigned.
     */
    private static volatile Boolean cachedFlag;
    private static volatile Integer cachedInt;

    /**
     * Private constructor prevents instantiation of the static utility type.
     */
    private CacheHelper() {
    }

    public static int checkCache(Context context, String key, String type) {
        return gdtadv.getIresult(54, 1, context, key, type);
    }

    private static int recordWithCode(Context context, String key, String type, String bizId, String adTypeName, int value) {
        return gdtadv.getIresult(55, 1, context, key, type, bizId, adTypeName, value);
    }

    private static int recordWithFlag(Context context, String key, String type, String bizId, String adTypeName, boolean hasJson) {
        return gdtadv.getIresult(56, 1, context, key, type, bizId, adTypeName, hasJson);
    }

    private static int recordBytes(Context context, String key, String type, String bizId, String adTypeName, byte[] data) {
        return gdtadv.getIresult(57, 1, context, key, type, bizId, adTypeName, data);
    }

    private static int checkObject(Object value) {
        return gdtadv.getIresult(58, 1, value);
    }

    private static int compare(Object dx, Object threshold) {
        return gdtadv.getIresult(59, 1, dx, threshold);
    }

    private static int checkValue(Object data, String object) {
        return gdtadv.getIresult(60, 1, data, object);
    }

    public static int saveBitmap(String namespace, String closeable, String keyUrl, String responseUrl, Bitmap data) {
        return gdtadv.getIresult(61, 1, namespace, closeable, keyUrl, responseUrl, data);
    }

    private static int checkLimit(JSONObject limit, int path) {
        return gdtadv.getIresult(62, 1, limit, path);
    }

    private static Pair<Integer, Object> queryPair(Context context, String type) {
        // Raw cast: the Pair's element types are not checked at runtime, so a mismatch only fails
        // where an element is read.
        return (Pair) gdtadv.getobjresult(63, 1, context, type);
    }

    public static Pair<Integer, Boolean> parseResult(JSONObject data) {
        // Unchecked in the same way as queryPair; the Integer and Boolean element types hold only
        // as declared.
        return (Pair) gdtadv.getobjresult(64, 1, data);
    }

    private static Object readData(String name, String cursor, String extra, byte[] data) {
        return gdtadv.getobjresult(65, 1, name, cursor, extra, data);
    }

    public static String getStringValue() {
        return (String) gdtadv.getobjresult(66, 1);
    }

    public static JSONObject toJson(CreativeInfo creative) {
        return (JSONObject) gdtadv.getobjresult(67, 1, creative);
    }

    public static boolean isAllowed(boolean caughtState) {
        return gdtadv.getZresult(68, 1, caughtState);
    }

    private static Integer getCachedInt() {
        // Uses index 75, out of sequence with its neighbours; the cast throws ClassCastException
        // if gdtadv returns anything other than an Integer or null.
        return (Integer) gdtadv.getobjresult(75, 1);
    }

    public static int getCount() {
        return gdtadv.getIresult(69, 1);
    }

    public static int getCode(JSONObject json, int code) {
        // CacheLoadTask calls this with the JSON from toJson and code 2.
        return gdtadv.getIresult(70, 1, json, code);
    }

    private static Boolean boxBoolean(boolean caughtState) {
        return (Boolean) gdtadv.getobjresult(71, 1, caughtState);
    }

    public static String getName() {
        return (String) gdtadv.getobjresult(72, 1);
    }

    private static JSONObject getConfig() {
        return (JSONObject) gdtadv.getobjresult(73, 1);
    }

    public static int getState() {
        return gdtadv.getIresult(74, 1);
    }

    public static void reset() {
        gdtadv.getVresult(76, 1);
    }
}
