/*
 * Resolves ad SDK settings by trying a chain of configuration sources in a fixed order and also
 * keeps per-placement settings objects. The constructor loads a cached text file and the stored
 * remote, shared and user configurations from disk before it sets the initialized flag. Later
 * import and set calls first persist new content through ConfigFileUtil, then swap the in-memory
 * store. Remote config keys are pushed into FilterManager and EdgeAnalyticsConfig through
 * importJson when the config arrives after construction or when refresh is called. Values written
 * with put land in a temporary layer that the disk-backed layers outrank.
 */
package com.qq.e.comm.plugin.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.FilterManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigCache {
    private String defaultKey;
    protected String namespace;
    private MutableJson localCache;
    private final MutableJson tempCache;
    private final JsonParams defaultConfig;
    private final SdkConfigCache sdkCache;
    protected JsonParams remoteConfig;
    protected UserConfigStore userStore;
    protected MutableJson sharedCache;
    private final EdgeConfigStore edgeStore;
    private Context context;
    private boolean initialized;
    private String configName;
    private String fileContent;
    private String cacheDirName;
    // Per placement: the settings object an ad list brought (kept and restored with the stored list)
    private final Map<String, JSONObject> placementCaches = new ConcurrentHashMap<>();

    /**
     * The load order matters: loadDefaultConfig runs while initialized is still false, so
     * setRemoteConfig only stores the remote config and skips importJson. Filter and
     * edge-analytics registration for the config found on disk therefore happens only when refresh
     * is called later.
     */
    public ConfigCache(Context ctx) {
        this.defaultKey = decrypt_string.decrypt(new int[]{50400});
        this.context = ctx;
        this.localCache = new MutableJson();
        this.tempCache = new MutableJson();
        this.defaultConfig = new DefaultParams();
        this.userStore = new UserConfigStore();
        this.edgeStore = new EdgeConfigStore();
        this.sdkCache = new SdkConfigCache();
        this.cacheDirName = FileUtils2.appendHostSuffix(decrypt_string.decrypt(new int[]{16054, 211, 233, 199, 199, 233, 213, 217, 219, 233, 197, 211, 194, 194, 223, 216, 209}));
        this.loadCacheFile();
        this.loadDefaultConfig();
        this.loadLocalCache();
        this.loadUserStore();
        this.initialized = true;
    }

    /**
     * Joins the key, a fixed separator and the ad type's id, so each ad type gets its own key for
     * the same base name.
     */
    public static String composeKey(String key, AdType adType) {
        return key + decrypt_string.decrypt(new int[]{29133, 146}) + adType.getId();
    }

    private void setStores(String namespace, MutableJson sharedCache) {
        this.namespace = namespace;
        this.sharedCache = sharedCache;
    }

    private void setUserStore(String configName, UserConfigStore userStore) {
        this.userStore = userStore;
    }

    /**
     * After construction this re-imports the whole config with init true, which clears earlier
     * blocked entries and registrations before the new keys are registered.
     */
    private void setRemoteConfig(String configName, JsonParams config) {
        this.configName = configName;
        this.remoteConfig = config;
        if (this.initialized && config != null) {
            this.importJson(config.getJson(), true);
        }
    }

    private void touchKey(String key) {
    }

    private void loadUserStore() {
        // The entry's name is passed through, but setUserStore keeps only the store itself, so no
        // name is recorded for user config.
        ConfigFileUtil.Entry<UserConfigStore> entry = ConfigFileUtil.loadUserConfig(this.context);
        if (entry != null) {
            this.setUserStore(entry.getName(), entry.getValue());
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{48378, 182, 149, 155, 158, 218, 182, 149, 153, 155, 150, 218, 190, 191, 172, 218, 185, 150, 149, 143, 158, 218, 137, 159, 142, 142, 147, 148, 157, 218, 156, 155, 147, 150}));
        }
    }

    private void loadLocalCache() {
        // A stored shared config supplies both the namespace returned by getNamespace and the
        // sharedCache layer; when nothing is found both stay null.
        ConfigFileUtil.Entry<MutableJson> entry = ConfigFileUtil.loadSharedConfig(this.context);
        if (entry != null) {
            this.setStores(entry.getName(), entry.getValue());
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{57736, 196, 231, 233, 236, 168, 196, 231, 235, 233, 228, 168, 204, 205, 222, 168, 203, 228, 231, 253, 236, 168, 251, 237, 252, 252, 225, 230, 239, 168, 238, 233, 225, 228}));
        }
    }

    private void loadDefaultConfig() {
        ConfigFileUtil.Entry<JsonParams> entry = ConfigFileUtil.loadRemoteConfig(this.context);
        if (entry != null) {
            this.setRemoteConfig(entry.getName(), entry.getValue());
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{64139, 199, 228, 234, 239, 171, 199, 228, 232, 234, 231, 171, 216, 207, 192, 171, 200, 231, 228, 254, 239, 171, 248, 238, 255, 255, 226, 229, 236, 171, 237, 234, 226, 231}));
        }
    }

    private void loadCacheFile() {
        try {
            // A missing or unreadable file, or any other failure, leaves fileContent null rather
            // than propagating.
            File cacheDir = this.context.getDir(this.cacheDirName, 0);
            String cacheFileName = decrypt_string.decrypt(new int[]{31620, 227, 224, 240, 219, 247, 241, 237, 224});
            this.fileContent = FileUtils2.readText(new File(cacheDir, cacheFileName));
        } catch (Throwable e) {
            this.fileContent = null;
            GDTLogger.d(decrypt_string.decrypt(new int[]{46128, 121, 127, 16, 117, 72, 83, 85, 64, 68, 89, 95, 94, 16, 71, 88, 89, 92, 85, 16, 92, 95, 81, 84, 89, 94, 87, 16, 67, 69, 89, 84}));
        }
    }

    public int getInt(String key, int resultIfNotFound) {
        this.touchKey(key);
        Object obj = this.getValue(key);
        // Only a boxed Integer counts, so a Long or a numeric String stored under the key yields
        // resultIfNotFound.
        return obj == null || !(obj instanceof Integer) ? resultIfNotFound : (Integer) obj;
    }

    public int getInt(String key, String innerKey, int defaultValue) {
        Object value = this.getValue(key, innerKey);
        return value == null || !(value instanceof Integer) ? defaultValue : (Integer) value;
    }

    /**
     * Returns the first non-null value in this order: EdgeAnalyticsConfig's cache, sdkCache,
     * localCache, sharedCache, tempCache, remoteConfig, defaultConfig. A value stored with put is
     * therefore hidden whenever a local or shared entry exists for the same key. Any exception is
     * logged and turns into null.
     */
    public Object getValue(String key) {
        Object result;
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            try {
                Object object = EdgeAnalyticsConfig.getCachedValue(key, null);
                if (object != null) {
                    return object;
                } else {
                    object = this.sdkCache.getValue(key);
                    if (object != null) {
                        return object;
                    } else if (this.localCache != null && (result = this.localCache.optValue(key)) != null) {
                        return result;
                    } else {
                        if (this.sharedCache != null) {
                            object = this.sharedCache.optValue(key);
                            if (object != null) {
                                return object;
                            }
                        }

                        if (this.tempCache != null) {
                            object = this.tempCache.optValue(key);
                            if (object != null) {
                                return object;
                            }
                        }

                        if (this.remoteConfig != null) {
                            object = this.remoteConfig.getValue(key);
                            if (object != null) {
                                return object;
                            }
                        }

                        return this.defaultConfig != null ? this.defaultConfig.getValue(key) : null;
                    }
                }
            } catch (Throwable e) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{39270, 35, 30, 5, 3, 22, 18, 15, 9, 8, 70, 15, 8, 70, 21, 3, 18, 18, 15, 8, 1, 43, 7, 8, 7, 1, 3, 20, 72, 1, 3, 18, 70, 53, 3, 18, 18, 15, 8, 1, 70, 0, 9, 20, 70, 13, 3, 31}));
                return null;
            }
        }
    }

    /**
     * Layer order for nested lookups: EdgeAnalyticsConfig, edgeStore, userStore, then nested
     * entries in localCache, sharedCache and tempCache. This differs from the flat lookup, which
     * skips edgeStore and userStore but checks sdkCache and the remote and default configs.
     */
    public Object getValue(String key, String innerKey) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else if (TextUtils.isEmpty(innerKey)) {
            return this.getValue(key);
        } else {
            try {
                Object object = EdgeAnalyticsConfig.getCachedValue(key, innerKey);
                if (object != null) {
                    return object;
                } else {
                    object = this.edgeStore.getValue(key, innerKey);
                    if (object != null) {
                        return object;
                    } else {
                        if (this.userStore != null) {
                            object = this.userStore.getValue(key, innerKey);
                            if (object != null) {
                                return object;
                            }
                        }

                        if (this.localCache != null) {
                            object = this.localCache.optNestedValue(key, innerKey);
                            if (object != null) {
                                return object;
                            }
                        }

                        if (this.sharedCache != null) {
                            object = this.sharedCache.optNestedValue(key, innerKey);
                            if (object != null) {
                                return object;
                            }
                        }

                        if (this.tempCache != null) {
                            object = this.tempCache.optNestedValue(key, innerKey);
                            if (object != null) {
                                return object;
                            }
                        }

                        // When no layer has the inner key, this falls back to the flat lookup of
                        // key alone. The caller may then get the whole value stored under key, not
                        // an inner one, which is why the typed getters check the result's type.
                        return this.getValue(key);
                    }
                }
            } catch (Throwable e) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{46603, 78, 115, 104, 110, 123, 127, 98, 100, 101, 43, 98, 101, 43, 120, 110, 127, 127, 98, 101, 108, 70, 106, 101, 106, 108, 110, 121, 37, 108, 110, 127, 77, 100, 121, 91, 103, 106, 104, 110, 102, 110, 101, 127}));
                return null;
            }
        }
    }

    public JSONObject getCache(String posId) {
        return this.placementCaches.get(posId);
    }

    public void putCache(String posId, JSONObject cache) {
        // A null cache removes the entry, because ConcurrentHashMap cannot store null values.
        if (cache == null) {
            this.placementCaches.remove(posId);
        } else {
            this.placementCaches.put(posId, cache);
        }
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getString(String key, String innerKey, String defaultValue) {
        Object value = this.getValue(key, innerKey);
        // Any non-null value is turned into text with toString, so a nested object comes back as
        // its text form.
        return value == null ? defaultValue : value.toString();
    }

    public void put(String key, Object value) {
        this.tempCache.putValue(key, value);
    }

    public void put(String key, Object value, String innerKey) {
        this.tempCache.putNestedValue(key, value, innerKey);
    }

    /**
     * A null config clears both the sdkCache and the edgeStore layers, so lookups fall through to
     * the lower layers. Otherwise each layer takes one named sub-object, and a missing sub-object
     * also arrives as null.
     */
    public void importConfig(String namespace, JSONObject config) {
        Object[] loggerArg = {config};
        Logger2.logArgs(decrypt_string.decrypt(new int[]{18572, 232, 229, 255, 252, 224, 237, 245, 172, 239, 227, 226, 234, 229, 235, 172, 169, 255}), loggerArg);
        if (config == null) {
            this.sdkCache.setConfig(null);
            this.edgeStore.setConfig(namespace, null);
        } else {
            this.sdkCache.setConfig(config.optJSONObject(decrypt_string.decrypt(new int[]{13433, 24, 9, 9})));
            this.edgeStore.setConfig(namespace, config.optJSONObject(decrypt_string.decrypt(new int[]{6640, 128, 156, 145, 147, 149, 157, 149, 158, 132})));
        }

    }

    /**
     * Each top-level key's value is read as a string, marked blocked in FilterManager and
     * registered with EdgeAnalyticsConfig under that key. With init true, both registries are
     * cleared first, so the result mirrors this config alone. An empty or null config changes
     * nothing, including no clearing. An exception midway is logged and leaves the keys processed
     * so far in place.
     */
    protected final void importJson(JSONObject config, boolean init) {
        if (config != null && config.length() != 0) {
            try {
                if (init) {
                    FilterManager.clearBlocked();
                    EdgeAnalyticsConfig.clearAll();
                }

                Iterator<String> it = config.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    String url = config.optString(key);
                    FilterManager.markBlocked(url);
                    EdgeAnalyticsConfig.registerConfig(key, url);
                }
            } catch (Throwable e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{53071, 63, 46, 61, 60, 42, 12, 35, 32, 58, 43, 28, 43, 36, 28, 42, 59, 59, 38, 33, 40, 60, 111, 42, 61, 61, 32, 61}), e);
            }

        }
    }

    public Object getEdgeValue(String key) {
        return this.edgeStore.getValue(key);
    }

    public String getConfigName() {
        return this.configName;
    }

    public String getStringOrDefault(String key, String resultIfNotFound) {
        this.touchKey(key);
        Object obj = this.getValue(key);
        return obj == null ? resultIfNotFound : obj.toString();
    }

    public String getCacheDirName() {
        return this.cacheDirName;
    }

    public String getStringOrNull(String key) {
        this.touchKey(key);
        Object obj = this.getValue(key);
        return obj == null ? null : obj.toString();
    }

    public String getStringFallback(String key, String innerKey) {
        return this.getString(key, innerKey, null);
    }

    public String getDefaultKey() {
        return this.defaultKey;
    }

    /**
     * The content is persisted before it is parsed. If decoding then fails, the file is already
     * saved while the in-memory namespace and shared layer keep their previous values. A failed
     * save leaves everything unchanged.
     */
    public void importLocalFile(String hash, String content) {
        if (ConfigFileUtil.saveSharedConfig(this.context, hash, content)) {
            try {
                this.setStores(hash, new MutableJson(ConfigFileUtil.decode(content)));
            } catch (UnsupportedEncodingException e) {
                Logger2.logException(e.getMessage(), e);
            }
        }

    }

    public String getFileContent() {
        return this.fileContent;
    }

    /**
     * Unlike the other setters, this layer is never written to disk. Empty content resets it to an
     * empty store, and a decode or parse failure keeps the previous localCache because the
     * assignment never runs.
     */
    public void setLocalCache(String content) {
        try {
            MutableJson entry = new MutableJson();
            this.localCache = TextUtils.isEmpty(content) ? entry : new MutableJson(ConfigFileUtil.decode(content));
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{51859, 214, 235, 240, 246, 227, 231, 250, 252, 253, 179, 228, 251, 250, 255, 246, 179, 230, 227, 247, 242, 231, 246, 179, 208, 252, 253, 231, 246, 235, 231, 179, 192, 246, 231, 231, 250, 253, 244}));
        }

    }

    public void setUserConfig(String hash, String content) {
        // Only when both hash and content are empty is the stored user config deleted and the
        // layer reset. Any other combination goes through saveUserConfig and is applied only if
        // that save succeeds.
        if (TextUtils.isEmpty(hash) && TextUtils.isEmpty(content)) {
            ConfigFileUtil.clearUserConfig(this.context);
            this.userStore = new UserConfigStore();
        } else if (ConfigFileUtil.saveUserConfig(this.context, hash, content)) {
            try {
                this.setUserStore(hash, new UserConfigStore(ConfigFileUtil.decode(content)));
            } catch (UnsupportedEncodingException e) {
                Logger2.logException(e.getMessage(), e);
            }
        }

    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    /**
     * After a successful save, setRemoteConfig re-imports the keys into the filter and analytics
     * registries, because the constructor has already set initialized.
     */
    public void importRemoteConfig(String hash, String content) {
        if (ConfigFileUtil.saveRemoteConfig(this.context, hash, content)) {
            try {
                this.setRemoteConfig(hash, new JsonParams(ConfigFileUtil.decode(content)));
            } catch (UnsupportedEncodingException e) {
                Logger2.logException(e.getMessage(), e);
            }
        }

    }

    /**
     * The in-memory copy is updated before the write, so a failed write still leaves
     * getFileContent returning the new text.
     */
    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
        File file = new File(this.context.getDir(this.cacheDirName, 0), decrypt_string.decrypt(new int[]{25616, 119, 116, 100, 79, 99, 101, 121, 116}));
        FileUtils2.writeTextOverwrite(file, fileContent);
    }

    /**
     * Re-registers the current remote config from scratch, and this is the only path that
     * registers the config loaded during construction.
     */
    public void refresh() {
        if (this.remoteConfig != null) {
            this.importJson(this.remoteConfig.getJson(), true);
        }

    }
}
