/*
 * Caches boolean results in a preference store. Each key holds a JSON record with the value as
 * text and the time it was saved. putCachedValue writes a record and marks the in-memory snapshot
 * stale. After a write, getAllCachedValues rebuilds the snapshot through loadCachedValues once;
 * otherwise it returns a copy of cachedValues. getCachedValue reads a single key straight from the
 * store, and any storage or parse error is treated as a miss.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class BooleanResultCache {
    /**
     * Starts true so that the first getAllCachedValues call loads from the store.
     */
    private static AtomicBoolean needsReload = new AtomicBoolean(true);
    private static final PrefsApi cacheStore = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{33886,42,42,1,45,61,54,59,51,59,1,61,54,59,61,53,1,50,55,45,42,1,61,63,61,54,59}));
    /**
     * Volatile because loadCachedValues may replace the map itself.
     */
    public static volatile Map<String, Boolean> cachedValues = new ConcurrentHashMap();

    private BooleanResultCache() {
    }

    public static void putCachedValue(String key, Boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // parseBoolean later turns any text other than true, ignoring case, into false.
        String valueText = value == null ? decrypt_string.decrypt(new int[]{12198}) : value.toString();
        try {
            JSONObject record = new JSONObject();
            String valueKey = decrypt_string.decrypt(new int[]{42953,191,168,165,188,172});
            record.put(valueKey, valueText);
            String timeKey = decrypt_string.decrypt(new int[]{52385,213,200,204,196});
            record.put(timeKey, System.currentTimeMillis());
            cacheStore.putString(key, record.toString());
            // Set only after a successful write, so the next getAllCachedValues call reloads.
            needsReload.set(true);
        } catch (Throwable th) {
        }
    }

    public static Map<String, Boolean> getAllCachedValues(long maxAgeMillis) {
        try {
            if (needsReload.get()) {
                synchronized (BooleanResultCache.class) {
                    // getAndSet inside the lock lets only one caller reload for each stale mark.
                    // That caller gets the freshly built map, while the others get a copy of the
                    // snapshot.
                    if (needsReload.getAndSet(false)) {
                        return loadCachedValues(maxAgeMillis);
                    }
                }
            }
            return new HashMap(cachedValues);
        } catch (Throwable th) {
            return new HashMap();
        }
    }

    /**
     * With maxAgeMillis of one hour, a record two hours old stays in the store but is left out of
     * the result. A record four days old is deleted from the store.
     */
    public static Map<String, Boolean> loadCachedValues(long maxAgeMillis) {
        Map<String, Boolean> validValues = new HashMap<>();
        try {
            Map<String, ?> rawMap = cacheStore.getAll();
            if (rawMap != null && !rawMap.isEmpty()) {
                for (Map.Entry<String, ?> entry : rawMap.entrySet()) {
                    // A malformed record throws and ends the loop. The catch then returns the
                    // entries collected so far and leaves cachedValues unchanged.
                    JSONObject record = new JSONObject(entry.getValue().toString());
                    String timeKey = decrypt_string.decrypt(new int[]{28833,213,200,204,196});
                    long savedTime = record.getLong(timeKey);
                    long age = System.currentTimeMillis() - savedTime;
                    // Records older than three days are removed from the store
                    if (age > 259200000) {
                        removeCachedValue(entry.getKey());
                    } else if (age <= maxAgeMillis) {
                        String valueKey = decrypt_string.decrypt(new int[]{1117,43,60,49,40,56});
                        boolean cachedValue = Boolean.parseBoolean(record.get(valueKey).toString());
                        validValues.put(entry.getKey(), Boolean.valueOf(cachedValue));
                    }
                }
                // The snapshot is replaced only when the store is non-empty. An empty store
                // returns an empty map and leaves cachedValues as it was.
                if (cachedValues == null) {
                    cachedValues = new ConcurrentHashMap();
                } else {
                    cachedValues.clear();
                }
                cachedValues.putAll(validValues);
                return validValues;
            }
            return validValues;
        } catch (Throwable th) {
            return validValues;
        }
    }

    /**
     * Bypasses the snapshot. It returns null for a missing key, unparsable JSON or a record older
     * than maxAgeMillis; for example, a record saved ten seconds ago read with a limit of 5000 ms
     * gives null.
     */
    public static Boolean getCachedValue(String key, long maxAgeMillis) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONObject json = getCachedJson(key);
            if (json == null) {
                return null;
            }
            String timeKey = decrypt_string.decrypt(new int[]{26798,218,199,195,203});
            long savedTime = json.getLong(timeKey);
            if (System.currentTimeMillis() - savedTime > maxAgeMillis) {
                return null;
            }
            String valueKey = decrypt_string.decrypt(new int[]{33341,75,92,81,72,88});
            return Boolean.valueOf(Boolean.parseBoolean(json.getString(valueKey)));
        } catch (Throwable th) {
            return null;
        }
    }

    private static void removeCachedValue(String key) {
        cacheStore.remove(key);
    }

    /**
     * Returns null for an empty stored string or for text that is not JSON.
     */
    private static JSONObject getCachedJson(String key) {
        String defaultValue = decrypt_string.decrypt(new int[]{24971});
        String raw = cacheStore.getString(key, defaultValue);
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (Throwable th) {
            return null;
        }
    }
}
