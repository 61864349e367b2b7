/*
 * Resolves per-download configuration: each instance wraps the JSON settings string stored on a
 * DownloadInfo and falls back to the SDK-wide JSON from DownloadManager2 for keys it lacks.
 * Instances are kept in an LRU cache keyed by download id. The most recently returned one is held
 * in current as a one-entry fast path checked before the cache. Class loading runs
 * loadGlobalSettings, which reads a global off switch, a per-key disable table and a global
 * boolean table. These statics are shared by all instances and stay as loaded until
 * loadGlobalSettings runs again, and keys marked 1 in the disable table bypass per-download
 * values.
 */
package com.ss.android.socialbase.downloader.setting;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.sqlutil.LruCache2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载引擎配置中心
 * <p>
 * 支持按下载 ID 获取配置，缓存最近使用的实例。
 */
public class DownloadSettings {
    private static final LruCache2<Integer, DownloadSettings> instanceCache = new LruCache2<>(16, 16);
    /**
     * Shared fallback with no settings: every typed getter reads the SDK JSON, and getBoolean uses
     * only the global table.
     */
    private static final DownloadSettings defaultInstance = new DownloadSettings(null);
    private final JSONObject settings;
    /**
     * Sub-object of settings that getBoolean reads before the global table; null when absent or
     * when its own key is disabled.
     */
    private final JSONObject nestedSettings;
    /**
     * Optional answer for boolean keys missing from nestedSettings; null means fall through to the
     * global table.
     */
    private final Boolean nestedDefault;
    /**
     * Not final: reassigned on each cache hit and by bindSettings, so one instance carries
     * whichever id last claimed it.
     */
    private int downloadId;
    /**
     * When true, every factory returns defaultInstance and bindSettings does nothing.
     */
    private static boolean globalDisabled;
    /**
     * Keys whose value is 1 here make isSdkDisabled true for that key.
     */
    private static JSONObject sdkSettings;
    private static JSONObject globalSettings;
    /**
     * Global counterpart of nestedDefault, used when a boolean key is missing from globalSettings.
     */
    private static Boolean defaultFlag;
    /**
     * Last instance returned or bound; a one-entry cache read without locking.
     */
    private static DownloadSettings current;

    static {
        // Runs at class load and assumes getDownloadSettingJson returns non-null.
        loadGlobalSettings();
    }

    public static void loadGlobalSettings() {
        JSONObject extraConfig = DownloadManager2.getDownloadSettingJson();
        // Only an int value of exactly 1 turns the switch on; a missing key reads as 0.
        globalDisabled = extraConfig.optInt(decrypt_string.decrypt(new int[]{44091, 95, 82, 72, 90, 89, 87, 94, 100, 79, 90, 72, 80, 100, 72, 94, 79, 79, 82, 85, 92}), 0) == 1;
        sdkSettings = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{2455, 243, 254, 228, 246, 245, 251, 242, 243, 200, 227, 246, 228, 252, 200, 252, 242, 238, 228}));
        JSONObject gs = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{18546, 16, 7, 21, 20, 27, 10}));
        Boolean df = null;
        if (gs != null) {
            String key = decrypt_string.decrypt(new int[]{20382, 250, 251, 248, 255, 235, 242, 234});
            // The default flag is set only when its key is present; with a missing key it stays
            // null, and getBoolean falls back to the caller's default.
            if (gs.has(key)) {
                df = gs.optInt(key, 0) == 1;
            }
        }
        // Replacing globalSettings discards any values stored earlier through putGlobalSetting.
        globalSettings = gs;
        defaultFlag = df;
    }

    private DownloadSettings(JSONObject settings) {
        this.settings = settings;
        JSONObject binding = null;
        Boolean toggle = null;
        // The sub-object is skipped entirely when its own key is disabled, and its default flag is
        // also skipped when that flag's key is disabled.
        if (settings != null && !isSdkDisabled(decrypt_string.decrypt(new int[]{38152, 106, 125, 111, 110, 97, 112}))) {
            binding = settings.optJSONObject(decrypt_string.decrypt(new int[]{38152, 106, 125, 111, 110, 97, 112}));
            if (binding != null) {
                String key = decrypt_string.decrypt(new int[]{36316, 184, 185, 186, 189, 169, 176, 168});
                if (binding.has(key) && !isSdkDisabled(key)) {
                    toggle = binding.optInt(key, 0) == 1;
                }
            }
        }
        this.nestedSettings = binding;
        this.nestedDefault = toggle;
    }

    public static JSONObject getSdkSettings() {
        return DownloadManager2.getDownloadSettingJson();
    }

    /**
     * 设置全局配置开关，以 1/0 保存。
     */
    public static void putGlobalSetting(String key, boolean value) {
        try {
            if (globalSettings == null) {
                globalSettings = new JSONObject();
            }
            // Stored as 1 or 0 to match how getBoolean reads ints; creating the table here means
            // later boolean lookups consult it even if no global table was loaded.
            globalSettings.put(key, value ? 1 : 0);
        } catch (JSONException e) {
            // ignore
        }
    }

    public static DownloadSettings getDefault() {
        return defaultInstance;
    }

    public static DownloadSettings getInstanceById(int downloadId) {
        return getOrCreate(downloadId, null);
    }

    public static DownloadSettings forDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return defaultInstance;
        }
        return getOrCreate(info.getId(), info);
    }

    private static DownloadSettings getOrCreate(int downloadId, DownloadInfo info) {
        // Fast path without locking when the last returned instance already belongs to this id.
        DownloadSettings cached = current;
        if (cached != null && cached.downloadId == downloadId) {
            return cached;
        }

        DownloadSettings instance;
        synchronized (instanceCache) {
            instance = instanceCache.get(downloadId);
        }

        if (instance == null) {
            // Creation runs outside the lock; with no info given, createForId loads the
            // DownloadInfo itself.
            instance = info == null ? createForId(downloadId) : createFromInfo(info);
            synchronized (instanceCache) {
                instanceCache.put(downloadId, instance);
            }
        }

        // When creation fell back to defaultInstance, that shared instance is cached under this id
        // and takes this id too.
        instance.downloadId = downloadId;
        current = instance;
        return instance;
    }

    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Example: with nested {"a":0} and global {"a":1}, getBoolean("a", true) returns false
        // because the nested value wins; if "a" is disabled in the SDK table, the same call
        // returns true from the global table.
        if (nestedSettings != null && !isSdkDisabled(key)) {
            if (nestedSettings.has(key)) {
                return nestedSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            // A present nestedDefault answers for every key missing from the sub-object, so the
            // global table is never reached for those keys.
            if (nestedDefault != null) {
                return nestedDefault;
            }
        }

        if (globalSettings != null) {
            if (globalSettings.has(key)) {
                return globalSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            if (defaultFlag != null) {
                return defaultFlag;
            }
        }

        return defaultValue;
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        // The per-download value is used only when settings exist, contain the key and the key is
        // not disabled; otherwise the SDK JSON answers. Example: with settings {"n":5} and SDK
        // {"n":9}, getInt("n") gives 5, or 9 once "n" is marked 1 in the disable table.
        return settings == null || !settings.has(key) || isSdkDisabled(key) ? getSdkSettings().optInt(key, defaultValue) : settings.optInt(key, defaultValue);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return settings == null || !settings.has(key) || isSdkDisabled(key) ? getSdkSettings().optLong(key, defaultValue) : settings.optLong(key, defaultValue);
    }

    public double getDoubleOrDefault(String key, double defaultValue) {
        return settings == null || !settings.has(key) || isSdkDisabled(key) ? getSdkSettings().optDouble(key, defaultValue) : settings.optDouble(key, defaultValue);
    }

    public String getString(String key) {
        return getStringOrDefault(key, decrypt_string.decrypt(new int[]{43319}));
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return settings == null || !settings.has(key) || isSdkDisabled(key) ? getSdkSettings().optString(key, defaultValue) : settings.optString(key, defaultValue);
    }

    public JSONObject getObject(String key) {
        // Same selection as getIntOrDefault; returns null when the chosen JSON holds no object
        // under the key.
        return settings == null || !settings.has(key) || isSdkDisabled(key) ? getSdkSettings().optJSONObject(key) : settings.optJSONObject(key);
    }

    public JSONArray getArray(String key) {
        return settings == null || !settings.has(key) || isSdkDisabled(key) ? getSdkSettings().optJSONArray(key) : settings.optJSONArray(key);
    }

    public static boolean isSdkDisabled(String key) {
        // A missing disable table or a missing key means not disabled.
        return sdkSettings != null && sdkSettings.optInt(key, 0) == 1;
    }

    public static DownloadSettings fromSettings(JSONObject settings) {
        // The match is by reference, so an equal but separate JSON object is not treated as the
        // SDK JSON and gets its own instance.
        if (settings == null || settings == getSdkSettings() || globalDisabled) {
            return defaultInstance;
        }
        DownloadSettings cached = current;
        if (cached != null && cached.settings == settings) {
            return cached;
        }
        synchronized (instanceCache) {
            // Searches the cache for an instance wrapping this same settings object before
            // building a new one.
            for (DownloadSettings ds : instanceCache.values()) {
                if (ds.settings == settings) {
                    current = ds;
                    return ds;
                }
            }
        }
        // A new instance is made current but not cached, and its downloadId stays 0 until
        // bindSettings assigns one.
        current = new DownloadSettings(settings);
        return current;
    }

    public static void bindSettings(int downloadId, JSONObject settings) {
        if (settings == null || settings == getSdkSettings() || globalDisabled) {
            return;
        }
        synchronized (instanceCache) {
            DownloadSettings cached = current;
            // Reuses the instance already wrapping this exact settings object, otherwise one from
            // the cache, otherwise a new one; the chosen instance gets this id, becomes current
            // and is cached under the id.
            if (cached != null && cached.settings == settings) {
                cached.downloadId = downloadId;
            } else {
                DownloadSettings target = null;
                // An instance found under another id keeps that old cache entry as well as the new
                // one.
                for (DownloadSettings ds : instanceCache.values()) {
                    if (ds.settings == settings) {
                        target = ds;
                        break;
                    }
                }
                if (target == null) {
                    target = new DownloadSettings(settings);
                    target.downloadId = downloadId;
                } else {
                    target.downloadId = downloadId;
                }
                current = target;
                cached = target;
            }
            instanceCache.put(downloadId, cached);
        }
    }

    public static void evict(int downloadId) {
        DownloadSettings cached = current;
        // current is cleared only when it carries this id, so the fast path cannot hand back the
        // evicted instance.
        if (cached != null && cached.downloadId == downloadId) {
            current = null;
        }
        synchronized (instanceCache) {
            instanceCache.remove(Integer.valueOf(downloadId));
        }
    }

    private static DownloadSettings createForId(int downloadId) {
        // Returns defaultInstance when disabled, when no app context is set or when no
        // DownloadInfo exists for the id.
        if (globalDisabled) {
            return defaultInstance;
        }
        Context ctx = DownloadManager2.getAppContext();
        if (ctx != null) {
            DownloadInfo info = Downloader.getInstance(ctx).getDownloadInfo(downloadId);
            if (info != null) {
                return createFromInfo(info);
            }
        }
        return defaultInstance;
    }

    private static DownloadSettings createFromInfo(DownloadInfo info) {
        if (globalDisabled) {
            return defaultInstance;
        }
        try {
            String settingStr = info.getDownloadSettingString();
            // An empty string or JSON that fails to parse yields defaultInstance; parse errors are
            // printed, not thrown.
            if (!TextUtils.isEmpty(settingStr)) {
                JSONObject json = new JSONObject(settingStr);
                return new DownloadSettings(json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultInstance;
    }
}
