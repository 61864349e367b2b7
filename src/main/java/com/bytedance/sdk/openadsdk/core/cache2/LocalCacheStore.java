/*
 * Keeps, per url, a set of cache records in a key-value preferences store, each record a JSON
 * string parsed into StoredItem and written back with toString. Each public method follows the
 * same cycle: build the store key with buildKey, copy the stored string set, scan or rewrite it,
 * then put the whole set back. The shared test of whether a record may be served is
 * StoredItem.isUsable, used by get and contains, while evict keeps only records that are not
 * expired. Record count per url is capped in save by dropping the oldest timestamp.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

class LocalCacheStore implements CacheQuery {

    /**
     * One cache record, with the same fields in memory as in its JSON form; fields stay mutable so
     * enabled can be flipped before the record is written again.
     */
    private static class StoredItem {
        long timestamp;
        long expireTime;
        boolean enabled;
        String key;
        String group;
        long duration;
        int version;

        /**
         * Parses a record, starting from defaults so a malformed string still yields an item. If
         * the JSONObject constructor throws, every field keeps its default, and with expireTime 0
         * the item is always expired. Once the JSON parses, the opt calls never throw, and a
         * missing enabled key reads as false rather than the initial true.
         */
        public static StoredItem fromJson(String context) {
            long timestamp = 0;
            long expireTime = 0;
            boolean enabled = true;
            String key = decrypt_string.decrypt(new int[]{23252});
            int version = 0;
            // The group falls back to the default key value rather than the parsed key, because it
            // is set before parsing.
            String group = key;
            long duration = 0;
            try {
                JSONObject kv = new JSONObject(context);
                timestamp = kv.optLong(decrypt_string.decrypt(new int[]{419, 192, 209, 198, 194, 215, 198, 252, 215,
                        202, 206, 198}), 0);
                expireTime = kv.optLong(decrypt_string.decrypt(new int[]{31309, 40, 53, 61, 36, 63, 40, 18, 57, 36, 32,
                        40}), 0);
                enabled = kv.optBoolean(decrypt_string.decrypt(new int[]{48904, 97, 123, 87, 125, 123, 97, 102, 111}),
                        false);
                key = kv.optString(decrypt_string.decrypt(new int[]{24359, 74, 70, 83, 66, 85, 78, 70, 75, 120, 67,
                        70, 83, 70}), key);

                version = kv.optInt(decrypt_string.decrypt(new int[]{49345, 178, 160, 183, 164, 158, 183, 164, 179,
                        178, 168, 174, 175}), 0);
                group = kv.optString(decrypt_string.decrypt(new int[]{43290, 111, 111, 115, 126}), group);
                duration = kv.optLong(decrypt_string.decrypt(new int[]{50046, 14, 12, 23, 17, 12, 23, 10, 7}), 0);
            } catch (JSONException e) {
                // malformed entries fall back to the defaults
            }
            return new StoredItem(key, timestamp, expireTime, enabled, group, duration, version);
        }

        public StoredItem(String key, long timestamp, long expireTime, boolean enabled, String group, long duration, int version) {
            this.timestamp = timestamp;
            this.expireTime = expireTime;
            this.enabled = enabled;
            this.key = key;
            this.group = group;
            this.duration = duration;
            this.version = version;
        }

        /**
         * Records built here carry version 6466, which is the only version isExpired accepts when
         * the extra filter is on.
         */
        public StoredItem(String key, long timestamp, long expireTime, boolean enabled, String group, long duration) {
            this(key, timestamp, expireTime, enabled, group, duration, 6466);
        }

        /**
         * A record is usable only if it is not expired and still enabled, so disabled records stay
         * stored but are never served.
         */
        public boolean isUsable(DiskCache.CacheOptions options) {
            if (isExpired(options)) {
                return false;
            }
            return enabled;
        }

        /**
         * A record counts as expired when the clock has passed expireTime, when its key is empty,
         * or, with the extra filter on, when its version is not 6466. For example, an entry parsed
         * without a version field has version 0 and is rejected under that filter.
         */
        public boolean isExpired(DiskCache.CacheOptions options) {
            long now = System.currentTimeMillis();
            if (now > expireTime) {
                return true;
            }

            if (TextUtils.isEmpty(key)) {
                return true;
            }

            return options.useExtraFilter() && 6466 != version;

        }

        @Override
        public String toString() {
            JSONObject jo = new JSONObject();
            try {
                jo.put(decrypt_string.decrypt(new int[]{14732, 239, 254, 233, 237, 248, 233, 211, 248, 229, 225, 233}),
                        timestamp);
                jo.put(decrypt_string.decrypt(new int[]{57363, 118, 107, 99, 122, 97, 118, 76, 103, 122, 126, 118}),
                        expireTime);
                jo.put(decrypt_string.decrypt(new int[]{21353, 0, 26, 54, 28, 26, 0, 7, 14}), enabled);
                jo.put(decrypt_string.decrypt(new int[]{32123, 22, 26, 15, 30, 9, 18, 26, 23, 36, 31, 26, 15, 26}),
                        key);
                jo.put(decrypt_string.decrypt(new int[]{62170, 169, 187, 172, 191, 133, 172, 191, 168, 169, 179,
                        181, 180}), version);
                jo.put(decrypt_string.decrypt(new int[]{14749, 232, 232, 244, 249}), group);
                jo.put(decrypt_string.decrypt(new int[]{56469, 229, 231, 252, 250, 231, 252, 225, 236}), duration);
            } catch (JSONException e) {
                // keys written so far are kept
            }
            return jo.toString();
        }
    }

    /**
     * The one shared store behind all urls; clear wipes every url's records at once.
     */
    private final static PrefsApi store = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{60896, 143, 144,
            133, 142, 191, 129, 132, 191, 147, 132, 139, 191, 141, 133, 148, 129, 191, 131, 129, 131, 136, 133, 191,
            139, 150}));

    @Override
    public void save(String url, DiskCache.CacheEntry entry, boolean success, long duration, DiskCache.CacheOptions options) {
        LogUtils.log(decrypt_string.decrypt(new int[]{6869, 152, 176, 161, 180, 150, 180, 182, 189, 176, 158, 163,
                        157, 176, 185, 165, 176, 167}),
                url + decrypt_string.decrypt(new int[]{48104, 83172, 157, 157, 129, 140, 83186}) + entry.tag
                        + decrypt_string.decrypt(new int[]{49105, 241, 162, 176, 167, 180, 241, 162, 165, 176, 163,
                        165}));
        // Copies the stored set into a set this method owns, so it can add and remove entries
        // without editing the one returned by the store.
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));
        // With a limit of zero or less, nothing is written, and the method returns before the new
        // record is added.
        if (options.getMaxCount() <= 0) return;

        if (options.getMaxCount() > 0) {
            int size = cacheItems.size();
            // Only one record is dropped per save. For example, with a limit of 3 and 3 stored
            // records with timestamps 5, 2 and 9, the record with timestamp 2 goes and the new
            // record makes 3 again. On equal timestamps, the first record met wins, because a
            // later one is skipped on <=.
            if (size >= options.getMaxCount()) {
                // when the limit is reached, the item with the smallest timestamp is dropped
                long earliestTimestamp = 0;
                String earliestKey = null;
                for (String cacheItem : cacheItems) {
                    StoredItem storedItem = StoredItem.fromJson(cacheItem);
                    if (earliestKey != null && earliestTimestamp <= storedItem.timestamp) {
                        continue;
                    }
                    earliestTimestamp = storedItem.timestamp;
                    earliestKey = cacheItem;
                }
                cacheItems.remove(earliestKey);
            }
        }
        // The entry's content becomes the record key, and the success flag becomes enabled, so a
        // failed save is stored but never served.
        StoredItem storedItem = new StoredItem(entry.content, entry.createTime, entry.expireTime, success, entry.tag, duration);
        // A record whose JSON string equals one already stored is absorbed by the set, so the
        // count does not grow.
        cacheItems.add(storedItem.toString());
        LogUtils.log(decrypt_string.decrypt(new int[]{6869, 152, 176, 161, 180, 150, 180, 182, 189, 176, 158, 163,
                        157, 176, 185, 165, 176, 167}),
                url + decrypt_string.decrypt(new int[]{48104, 83172, 157, 157, 129, 140, 83186}) + entry.tag
                        + decrypt_string.decrypt(new int[]{27557, 133, 214, 196, 211, 192, 133, 195, 204, 203, 204,
                        214, 205}));
        store.putStringSet(buildKey(url), cacheItems);
    }


    @Override
    public DiskCache.CacheEntry get(String url, DiskCache.CacheOptions looseCheck) {
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));

        StoredItem lastBestItem = null;
        for (String cacheItem : cacheItems) {
            StoredItem storedItem = StoredItem.fromJson(cacheItem);
            if (!storedItem.isUsable(looseCheck)) {
                continue;
            }
            // pick the usable item with the largest timestamp or duration, otherwise the first usable one
            switch (looseCheck.sortType()) {
                case TIMESTAMP:
                    if (lastBestItem == null) {
                        lastBestItem = storedItem;
                    } else if (lastBestItem.timestamp < storedItem.timestamp) {
                        lastBestItem = storedItem;
                    }
                    continue;
                case DURATION:
                    if (lastBestItem == null) {
                        lastBestItem = storedItem;
                    } else if (lastBestItem.duration < storedItem.duration) {
                        lastBestItem = storedItem;
                    }
                    continue;
            }
            lastBestItem = storedItem;
            break;
        }

        if (lastBestItem != null) {
            // Duration, version and the enabled flag are not carried into the returned entry.
            return new DiskCache.CacheEntry(lastBestItem.key, lastBestItem.timestamp, lastBestItem.expireTime, lastBestItem.group);
        }
        return null;
    }


    @Override
    public void remove(String url) {
        store.remove(buildKey(url));
    }

    @Override
    public void clear(DiskCache.CacheOptions options) {
        store.clear();
    }

    @Override
    public void evict(String url, DiskCache.CacheOptions options) {
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));
        Set<String> newCacheItems = new CopyOnWriteArraySet<>();
        for (String cacheItem : cacheItems) {
            StoredItem storedItem = StoredItem.fromJson(cacheItem);
            if (storedItem.isExpired(options)) {
                LogUtils.log(decrypt_string.decrypt(new int[]{32161, 236, 196, 213, 192, 226, 192, 194, 201, 196, 234,
                                215, 233, 196, 205, 209, 196, 211}),
                        url + decrypt_string.decrypt(new int[]{6895, 124387, 154, 154, 134, 139, 124405})
                                + storedItem.group
                                + decrypt_string.decrypt(new int[]{29048, 88, 29, 0, 8, 17, 10, 29}));
            } else {
                // Re-serializing means any field that failed to parse is stored with its default
                // from now on.
                newCacheItems.add(storedItem.toString());
            }
        }
        store.putStringSet(buildKey(url), newCacheItems);
    }

    @Override
    public void removeGroup(String url, String group) {
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));
        Set<String> newCacheItems = new CopyOnWriteArraySet<>();
        for (String cacheItem : cacheItems) {
            StoredItem storedItem = StoredItem.fromJson(cacheItem);
            if (TextUtils.equals(storedItem.group, group)) {
                LogUtils.log(decrypt_string.decrypt(new int[]{15304, 133, 173, 188, 169, 139, 169, 171, 160, 173, 131,
                                190, 128, 173, 164, 184, 173, 186}),
                        url + decrypt_string.decrypt(new int[]{59396, 71432, 113, 113, 109, 96, 71454}) + group
                                + decrypt_string.decrypt(new int[]{24819, 211, 151, 150, 159, 150, 135, 150}));
            } else {
                // Records that don't match are written back as their original strings, unchanged.
                newCacheItems.add(cacheItem);
            }
        }
        store.putStringSet(buildKey(url), newCacheItems);
    }

    @Override
    public void disableAll(String url) {
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));
        Set<String> newCacheItems = new CopyOnWriteArraySet<>();
        for (String cacheItem : cacheItems) {
            StoredItem storedItem = StoredItem.fromJson(cacheItem);
            LogUtils.log(decrypt_string.decrypt(new int[]{7377, 156, 180, 165, 176, 146, 176, 178, 185, 180, 154, 167,
                            153, 180, 189, 161, 180, 163}),
                    url + decrypt_string.decrypt(new int[]{9910, 121274, 195, 195, 223, 210, 121260})
                            + storedItem.group
                            + decrypt_string.decrypt(new int[]{23785, 201, 155, 140, 138, 134, 159, 140, 155, 144}));
            storedItem.enabled = false;
            newCacheItems.add(storedItem.toString());
        }
        store.putStringSet(buildKey(url), newCacheItems);
    }


    @Override
    public void setGroupEnabled(String url, String group, boolean enabled) {
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));
        Set<String> newCacheItems = new CopyOnWriteArraySet<>();
        for (String cacheItem : cacheItems) {
            StoredItem storedItem = StoredItem.fromJson(cacheItem);
            if (TextUtils.equals(storedItem.group, group)) {
                LogUtils.log(decrypt_string.decrypt(new int[]{62124, 225, 201, 216, 205, 239, 205, 207, 196, 201, 231,
                                218, 228, 201, 192, 220, 201, 222}),
                        url + decrypt_string.decrypt(new int[]{51157, 80089, 160, 160, 188, 177, 80079})
                                + storedItem.group
                                + decrypt_string.decrypt(new int[]{17243, 123, 46, 40, 50, 53, 60, 113729}) + enabled);
                storedItem.enabled = enabled;
                newCacheItems.add(storedItem.toString());
            } else {
                newCacheItems.add(cacheItem);
            }
        }
        store.putStringSet(buildKey(url), newCacheItems);
    }

    @Override
    public boolean contains(String url, DiskCache.CacheOptions looseCheck) {
        Set<String> cacheItems = new CopyOnWriteArraySet<>();
        cacheItems.addAll(store.getStringSet(buildKey(url), cacheItems));

        for (String cacheItem : cacheItems) {
            StoredItem storedItem = StoredItem.fromJson(cacheItem);
            if (!storedItem.isUsable(looseCheck)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Prefixes the url to form the store key. A null or empty url is replaced by a fixed fallback
     * first, so those two inputs share one record set.
     */
    private String buildKey(String url) {
        if (TextUtils.isEmpty(url)) {
            url = decrypt_string.decrypt(new int[]{62862, 190});
        }
        return decrypt_string.decrypt(new int[]{44486, 181, 182, 153, 180, 163, 177, 167, 180, 162, 153, 176, 175,
                162, 163, 169, 153, 165, 167, 165, 174, 163, 153}) + url;
    }

}
