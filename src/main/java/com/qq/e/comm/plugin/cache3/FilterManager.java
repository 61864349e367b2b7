/*
 * Holds static, thread-shared filter state for reports: filter configs keyed by config id, a set
 * of excluded ids, and hashes of key/value pairs taken from request data. init loads the configs
 * and excluded ids once from the statistics config cache. markBlocked is the only caller of init,
 * so the other methods see empty maps until it has run. applyParams records a hash for each
 * tracked key found in a request's data, and appendIds later selects the hashes whose configs
 * allow a report's id and type and writes them onto the params, sorted and joined.
 */
package com.qq.e.comm.plugin.cache3;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FilterManager {
    private static final String TAG = "g";
    /**
     * Set even when loading threw, so a failed load is never retried and keeps whatever was parsed
     * before the failure.
     */
    private static volatile boolean initialized;
    // 配置中包含特定key时为true
    private static volatile boolean hasFilter;
    // 内部使用的映射，用传入的config id作key，创建FilterConfig对象
    private static final Map<String, FilterConfig> configs = new ConcurrentHashMap<>();
    // 配置中的ad映射
    private static final Map<Integer, Boolean> ids = new ConcurrentHashMap<>();
    /**
     * Filled only by markBlocked, and only with numeric ids above 10000 while hasFilter is true;
     * clearBlocked empties it.
     */
    private static final Map<String, Boolean> blockedKeys = new ConcurrentHashMap<>();

    // key -> 格式化后字符串的hashCode
    private static final Map<String, Integer> keyHashes = new ConcurrentHashMap<>();

    private static void init() {
        if (initialized) {
            return;
        }

        synchronized (FilterManager.class) {
            if (initialized) {
                return;
            }

            try {
                {
                    ConfigCache configCache = PluginManager.getInstance().getStatistics();
                    // The default applies when the key is absent. Each top-level key of the JSON
                    // becomes a config id; a non-object value gives null from optJSONObject and
                    // produces a config that matches nothing.
                    String configJson = configCache.getStringOrDefault(decrypt_string.decrypt(new int[]{53993, 140, 153, 136, 157, 140, 133, 138}), decrypt_string.decrypt(new int[]{7041}));

                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{11514, 153, 149, 148, 156, 147, 157, 192, 218, 223, 137}), configJson);

                    JSONObject filterConfigs = JsonBuilder.of(configJson).getJson();
                    for (Iterator<String> it = filterConfigs.keys(); it.hasNext(); ) {
                        String id = it.next();
                        FilterConfig filterConfig = new FilterConfig(filterConfigs.optJSONObject(id));
                        configs.put(id, filterConfig);
                    }
                }

                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{59601, 163, 164, 189, 180, 241, 162, 184, 171, 180, 235, 241, 244, 162}), configs.size());

                {
                    ConfigCache configCache = PluginManager.getInstance().getStatistics();
                    String idList = configCache.getStringOrDefault(decrypt_string.decrypt(new int[]{23842, 71, 82, 67, 86, 71, 78, 64}), decrypt_string.decrypt(new int[]{41356}));
                    // Entries are trimmed before parsing and non-numeric ones are dropped
                    // silently, so a partly malformed list still loads its valid ids.
                    String[] ids = idList.split(decrypt_string.decrypt(new int[]{64530, 62}));
                    for (String str : ids) {
                        try {
                            FilterManager.ids.put(Integer.parseInt(str.trim()), true);
                        } catch (NumberFormatException ignore) {
                        }
                    }
                }

                {
                    // This flag switches applyParams from tracking config ids to tracking the keys
                    // recorded by markBlocked.
                    hasFilter = configs.containsKey(decrypt_string.decrypt(new int[]{8965, 47}));
                }

            } catch (Throwable e) {
                Logger2.logError(TAG, decrypt_string.decrypt(new int[]{56622, 71, 64, 71, 90, 124, 91, 66, 75, 14, 75, 92, 92, 65, 92}), e);
            }

            initialized = true;
        }
    }

    public static void applyParams(JsonWrapper params) {
        // With hasFilter set, only the keys recorded by markBlocked are looked up as fields in the
        // request data; otherwise the config ids are. An empty set returns before params is
        // checked.
        Map<String, ?> source = hasFilter ? blockedKeys : configs;
        Set<String> keys = source.keySet();
        if (keys.isEmpty()) {
            return;
        }

        try {
            if (null == params || null == params.data) {
                return;
            }

            JSONObject data = params.data;
            for (String key : keys) {
                String value = data.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    // A missing field gives an empty string from optString and is skipped.
                    saveHash(key, value);
                }
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{16527, 253, 234, 236, 224, 253, 235, 175, 234, 247, 255, 175, 255, 238, 253, 238, 226, 175, 234, 253, 253, 224, 253}), e);
        }
    }

    /**
     * Returns without touching params when no configs are loaded, when the id is in the excluded
     * set, or when no hash applies. Sorting makes the joined string independent of map order: the
     * hashes {42, -7, 13} always come out as -7, 13, 42.
     */
    public static void appendIds(BaseParams params) {
        if (configs.size() == 0) {
            return;
        }

        int id = params.getId();
        if (ids.containsKey(id)) {
            return;
        }

        List<Integer> hashes = collectIds(params);
        if (hashes.size() == 0) {
            return;
        }

        // 排序后组成的字符串保持一致
        Collections.sort(hashes);
        params.setFilterHashes(TextUtils.join(decrypt_string.decrypt(new int[]{34858, 6}), hashes));
    }

    public static void saveHash(String name, String value) {
        // The first value wins: once a key has a hash, later values for it are ignored, because
        // keyHashes is never cleared in this class.
        if (keyHashes.containsKey(name)) {
            return;
        }

        // The stored number is the String hashCode of the key and value formatted together, so
        // equal pairs always give equal hashes.
        keyHashes.put(name, String.format(decrypt_string.decrypt(new int[]{14724, 161, 247, 219, 161, 247}), name, value).hashCode());
    }

    /**
     * Non-numeric strings and values outside int range count as not large; "10000" gives false and
     * "10001" gives true.
     */
    private static boolean isLargeId(String s) {
        boolean result;
        try {
            int n = Integer.parseInt(s);
            result = n > 10000;
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    private static List<Integer> collectIds(BaseParams params) {
        // 优先组装全量key的值
        FilterConfig config = configs.get(decrypt_string.decrypt(new int[]{40314, 80}));
        if (null != config) {
            if (config.isAllowed(params.getId(), null)) {
                return new ArrayList<>(keyHashes.values());
            }
        }

        List<Integer> list = new ArrayList<>();
        for (Map.Entry<String, FilterConfig> e : configs.entrySet()) {
            String key = e.getKey();
            config = e.getValue();

            ReportCallback r = params.getReportCallback();
            // The type comes from the report callback when there is one; a null type is never
            // rejected by the type check.
            Integer type = r == null ? null : r.getType();
            if (config.isAllowed(params.getId(), type)) {
                // A config whose key has no recorded hash adds nothing, even when it allows the
                // id.
                Integer valueHash = keyHashes.get(key);
                if (null != valueHash) {
                    list.add(valueHash);
                }
            }
        }

        return list;
    }

    public static void clearBlocked() {
        blockedKeys.clear();
    }

    public static void markBlocked(String id) {
        init();
        if (!hasFilter) {
            return;
        }
        if (isLargeId(id)) {
            blockedKeys.put(id, true);
        }
    }

}
