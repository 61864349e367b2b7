/*
 * Keeps cached ad records in three places: a provider-backed table reached through ProviderClient,
 * an LruCache of CachedAd keyed by ad id, and a lazily created map of KeyValueEntry objects that
 * mirrors template data handed to AdCacheManager. The read methods query the provider and put
 * every record they build into the LruCache, so later lookups for the same id can skip the
 * provider. saveInfo updates or inserts the row and refreshes memory. Unless told otherwise, it
 * also swaps the AdCacheManager template entry. removeInfos and removeTemplateCache clear all
 * three stores for an id. Every get, put and remove on the LruCache happens inside the lock
 * object, which saveInfo also uses to create the template map.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.model.KeyValueEntry;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache4.AdCacheManager;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProviderClient;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A singleton: the private constructor leaves getInstance as the only way to obtain an instance.
 */
public class NativeExpressCache {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile NativeExpressCache instance;

    /**
     * This monitor guards memoryCache operations, since several query methods put entries into it
     * and may run on different threads.
     */
    private final Object lock = new Object();

    /**
     * Capacity is taken from maxCacheSize when the instance is built. Because every entry weighs
     * 1, capacity counts entries: with the default of 20, putting a 21st distinct ad id evicts the
     * least recently used entry.
     */
    private final LruCache<String, CachedAd> memoryCache = new LruCache<String, CachedAd>(NativeExpressCache.maxCacheSize) {
        @Override
        protected int sizeOf(String key, CachedAd value) {
            return weigh(key, value);
        }

        // This is the fixed weight hook. Returning anything other than 1 would turn the capacity
        // from an entry count into a total weight.
        protected int weigh(String key, CachedAd value) {
            return 1;
        }
    };

    /**
     * This value is read only when the singleton's memoryCache is created, so changing it
     * afterwards does not resize the existing cache.
     */
    public static int maxCacheSize = 20;

    /**
     * Becomes true on the first getAllInfos call; only that first call seeds templateCache from
     * the rows it reads.
     */
    private AtomicBoolean loadedOnce = new AtomicBoolean(false);

    /**
     * Maps an ad id to the KeyValueEntry last registered for it. It stays null until saveInfo or
     * the first getAllInfos creates it, which is why removeTemplateCache treats null as empty.
     */
    private volatile ConcurrentHashMap<String, KeyValueEntry> templateCache;

    private NativeExpressCache() {
    }

    public static NativeExpressCache getInstance() {

        // The unsynchronized first check avoids the class lock once the instance exists. The
        // second check inside the lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (NativeExpressCache.class) {
                if (instance == null) {
                    instance = new NativeExpressCache();
                }
            }
        }

        return instance;
    }


    /**
     * Returns the record for adId only if its creative id equals creativeId (TextUtils.equals, so
     * two nulls match). Returns null on an empty adId, a creative mismatch, a null cursor, a
     * missing required column, or any exception while reading.
     */
    CachedAd getCachedInfo(String adId, String creativeId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        // try memory first
        CachedAd cachedAd;
        synchronized (this.lock) {
            cachedAd = this.memoryCache.get(adId);
        }

        if (cachedAd != null) {
            String creativeId2 = cachedAd.getCreativeId();
            // A memory hit with a different creative id is treated as stale. It is evicted and
            // null is returned without consulting the provider, so the caller has to save again.
            if (!TextUtils.equals(creativeId, creativeId2)) {
                this.removeFromMemory(adId);
                return null;
            }
            return cachedAd;
        }

        // The provider lookup passes adId and creativeId, in that order, as the selection
        // arguments.
        Cursor cursor = ProviderClient.query(AppContext.getContext(),
                decrypt_string.decrypt(new int[]{23341, 88, 74, 72, 67, 114, 89, 72, 64, 93, 65, 76, 89, 72}),
                null, decrypt_string.decrypt(new int[]{46145, 40, 37, 124, 126, 97, 0, 15, 5, 97, 44, 37, 116, 124, 126}),
                new String[]{adId, creativeId}, null, null, null);

        // With a null cursor there is nothing to read or close, so the lookup ends with null.
        if (cursor == null) {
            return null;
        }

        String columnName = decrypt_string.decrypt(new int[]
                {31342, 7, 10});
        String columnCreativeId = decrypt_string.decrypt(new int[]
                {50298, 23, 30, 79});

        String columnTemplateUrl = decrypt_string.decrypt(new int[]
                {21264, 101, 98, 124});
        String columnDataUrl = decrypt_string.decrypt(new int[]
                {32594, 54, 51, 38, 51});
        String columnExpiredTime = decrypt_string.decrypt(new int[]
                {31263, 106, 111, 123, 126, 107, 122, 64, 107, 118, 114, 122});
        String columnMeta = decrypt_string.decrypt(new int[]
                {44612, 54, 45, 48});
        try {

            // Each row is put into memoryCache as it is read. If several rows match, each is
            // cached under its own id and the last one read is returned.
            if (cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex(columnName);
                    int columnIndex2 = cursor.getColumnIndex(columnCreativeId);
                    int columnIndex3 = cursor.getColumnIndex(columnTemplateUrl);
                    int columnIndex4 = cursor.getColumnIndex(columnDataUrl);
                    int columnIndex5 = cursor.getColumnIndex(columnExpiredTime);
                    int columnIndex6 = cursor.getColumnIndex(columnMeta);

                    // The meta column is optional and yields null meta when absent. A missing
                    // required column ends the lookup with null, although rows already cached stay
                    // in memory.
                    if (columnIndex != -1 && columnIndex2 != -1 && columnIndex3 != -1 && columnIndex5 != -1 && columnIndex4 != -1) {
                        String adId2 = cursor.getString(columnIndex);
                        String creativeId1 = cursor.getString(columnIndex2);
                        String templateUrl = cursor.getString(columnIndex3);
                        String dataUrl = cursor.getString(columnIndex4);
                        String meta = columnIndex6 != -1 ? cursor.getString(columnIndex6) : null;
                        Long expiredTime = cursor.getLong(columnIndex5);
                        CachedAd cacheInfo = new CachedAd();
                        cacheInfo.setAdId(adId2)
                                .setCreativeId(creativeId1)
                                .setDataUrl(dataUrl)
                                .setTemplateUrl(templateUrl).setMeta(meta).setExpiredTime(expiredTime);
                        synchronized (this.lock) {
                            this.memoryCache.put(adId2, cacheInfo);
                        }
                        // This is the only normal exit from the do/while(true): the loop returns
                        // once the cursor has no further row.
                        if (!cursor.moveToNext()) {
                            return cacheInfo;
                        }
                    } else {
                        //column not found
                        return null;
                    }

                } while (true);

            }

        } catch (Throwable e) {
            // Read failures are only logged; control falls through to the final return of null.
            LogUtils.e(decrypt_string.decrypt(new int[]{55360, 21, 7, 20, 45, 48, 44, 4, 34, 8, 37, 44, 48, 37, 50}),
                    decrypt_string.decrypt(new int[]{13524, 179, 177, 160, 147, 179, 177, 186, 128, 177, 185, 164, 184, 181, 160, 177, 244, 177, 166, 166, 187, 166}),
                    e);
        } finally {
            // The finally block closes the cursor on every path, including the returns inside the
            // loop.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Upserts ad keyed by its ad id, then caches it in memory. When deleteTemp is false, it also
     * registers a KeyValueEntry with AdCacheManager after deleting the entry for the template
     * value read from the existing row. A null ad or an empty ad id does nothing.
     */
    void saveInfo(CachedAd ad, boolean deleteTemp) {
        if (ad == null) {
            return;
        }

        String adId = ad.getAdId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        boolean found = false;
        String oldTemp = null;
        //check if need insert

        Cursor cursor = ProviderClient.query(AppContext.getContext(),
                decrypt_string.decrypt(new int[]{17484, 57, 43, 41, 34, 19, 56, 41, 33, 60, 32, 45, 56, 41}),
                null, decrypt_string.decrypt(new int[]{58088, 129, 140, 213, 215}), new String[]{adId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            found = true;
        }

        if (found) {
            try {
                if (cursor.moveToFirst()) {
                    // Captures the value stored in the existing row before it is overwritten, so
                    // its AdCacheManager entry can be deleted later. A read failure leaves oldTemp
                    // null and skips that delete.
                    oldTemp = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]
                            {29525, 39, 60, 33})));
                }
            } catch (Throwable ignored) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }

        // All six values are put on both update and insert, so a null field in ad is written as
        // null over the stored value.
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{25048, 177, 188}), ad.getAdId());
        contentValues.put(decrypt_string.decrypt(new int[]{65397, 24, 17, 64}), ad.getCreativeId());
        contentValues.put(decrypt_string.decrypt(new int[]{10597, 16, 23, 9}), ad.getTemplateUrl());
        contentValues.put(decrypt_string.decrypt(new int[]{1630, 58, 63, 42, 63}), ad.getDataUrl());
        contentValues.put(decrypt_string.decrypt(new int[]{54597, 55, 44, 49}), ad.getMeta());
        contentValues.put(decrypt_string.decrypt(new int[]{63904, 213, 208, 196, 193, 212, 197, 255, 212, 201, 205, 197}), ad.getExpiredTime());


        if (found) {
            ProviderClient.update(AppContext.getContext(),
                    decrypt_string.decrypt(new int[]{2540, 153, 139, 137, 130, 179, 152, 137, 129, 156, 128, 141, 152, 137}),
                    contentValues, decrypt_string.decrypt(new int[]{45540, 141, 128, 217, 219}), new String[]{ad.getAdId()});

        } else {
            ProviderClient.insert(AppContext.getContext(),
                    decrypt_string.decrypt(new int[]{55218, 199, 213, 215, 220, 237, 198, 215, 223, 194, 222, 211, 198, 215}),
                    contentValues);
        }

        // Memory is refreshed after the provider write, whatever deleteTemp is.
        synchronized (this.lock) {
            this.memoryCache.put(ad.getAdId(), ad);
        }

        // With deleteTemp true, templateCache and AdCacheManager are left untouched, including any
        // entry for the old value.
        if (deleteTemp) {
            return;
        }

        try {
            // Double-checked creation under the lock, so concurrent saves end up sharing one map.
            if (this.templateCache == null) {
                synchronized (this.lock) {
                    if (this.templateCache == null) {
                        this.templateCache = new ConcurrentHashMap<>();
                    }
                }
            }

            KeyValueEntry tempEntry = new KeyValueEntry(ad.getMeta(),
                    ad.getAdId(),
                    ad.getCreativeId());

            // Replaces any earlier entry for this ad id, so templateCache holds at most one entry
            // per ad.
            this.templateCache.put(ad.getAdId(), tempEntry);

            // The old entry is deleted before the new meta is registered. oldTemp can only be
            // non-null when a row already existed.
            if (oldTemp != null) {
                AdCacheManager.getInstance().delete(oldTemp, tempEntry.getType(), true);
            }
            AdCacheManager.getInstance().update(ad.getMeta(), tempEntry, true);
        } catch (Throwable ignored) {

        }
    }


    /**
     * Loads every row into a new list and into memoryCache, skipping rows that lack a required
     * column. Returns an empty list when the cursor is null, and only the rows read so far if a
     * later read throws.
     */
    List<CachedAd> getAllInfos() {
        // Reading the flag before setting it means only the first call sees false and seeds
        // templateCache.
        boolean isLoaded = this.loadedOnce.get();
        this.loadedOnce.set(true);
        List<CachedAd> result = new ArrayList<>();
        Cursor cursor = ProviderClient.query(AppContext.getContext(),
                decrypt_string.decrypt(new int[]{3878, 83, 65, 67, 72, 121, 82, 67, 75, 86, 74, 71, 82, 67}),
                null, null, null, null, null, null);

        if (cursor == null) {
            return result;
        }

        String columnName = decrypt_string.decrypt(new int[]
                {45975, 254, 243});
        String columnCreativeId = decrypt_string.decrypt(new int[]
                {18937, 148, 157, 204});

        String columnTemplateUrl = decrypt_string.decrypt(new int[]
                {38947, 86, 81, 79});
        String columnDataUrl = decrypt_string.decrypt(new int[]
                {12513, 133, 128, 149, 128});
        String columnExpiredTime = decrypt_string.decrypt(new int[]
                {57286, 179, 182, 162, 167, 178, 163, 153, 178, 175, 171, 163});
        String columnMeta = decrypt_string.decrypt(new int[]
                {56780, 190, 165, 184});

        try {
            if (cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex(columnName);
                    int columnIndex2 = cursor.getColumnIndex(columnCreativeId);
                    int columnIndex3 = cursor.getColumnIndex(columnTemplateUrl);
                    int columnIndex4 = cursor.getColumnIndex(columnDataUrl);
                    int columnIndex5 = cursor.getColumnIndex(columnExpiredTime);
                    int columnIndex6 = cursor.getColumnIndex(columnMeta);

                    // In a do/while loop, continue jumps to the cursor.moveToNext() condition, so
                    // a skipped row still advances the cursor.
                    if (columnIndex == -1 || columnIndex2 == -1 || columnIndex3 == -1 || columnIndex5 == -1 || columnIndex4 == -1) {
                        continue;
                    }

                    String meta = columnIndex6 != -1 ? cursor.getString(columnIndex6) : null;
                    String adId = cursor.getString(columnIndex);
                    String creativeId = cursor.getString(columnIndex2);
                    String templateUrl = cursor.getString(columnIndex3);
                    String dataUrl = cursor.getString(columnIndex4);
                    Long expiredTime = cursor.getLong(columnIndex5);
                    CachedAd cacheInfo = new CachedAd();
                    cacheInfo
                            .setAdId(adId)
                            .setCreativeId(creativeId)
                            .setTemplateUrl(templateUrl)
                            .setDataUrl(dataUrl)
                            .setMeta(meta)
                            .setExpiredTime(expiredTime);

                    result.add(cacheInfo);

                    // Every row is cached in read order. With more rows than maxCacheSize, only
                    // the last ones read remain in memory; for example, 25 rows with capacity 20
                    // leave rows 6 to 25.
                    synchronized (this.lock) {
                        this.memoryCache.put(adId, cacheInfo);
                    }

                    // Seeding adds only ids not already present, so entries that saveInfo
                    // registered take precedence. Seeding fills the local map only and makes no
                    // AdCacheManager call.
                    if (!isLoaded) {
                        if (this.templateCache == null) {
                            this.templateCache = new ConcurrentHashMap<>();
                        }
                        if (adId != null && !this.templateCache.containsKey(adId)) {
                            this.templateCache.put(adId, new KeyValueEntry(meta, adId, creativeId));
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{11694, 251, 233, 250, 195, 222, 194, 234, 204, 230, 203, 194, 222, 203, 220}),
                    decrypt_string.decrypt(new int[]{61852, 251, 249, 232, 201, 251, 249, 242, 200, 249, 241, 236, 240, 253, 232, 249, 188, 249, 238, 238, 243, 238})
                    , e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns records whose rows match key in the provider selection: null for an empty key, an
     * empty set for a null cursor. A memoryCache hit is returned as is, in place of building a
     * record from the row.
     */
    Set<CachedAd> getInfosByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Set<CachedAd> result = new HashSet<>();

        Cursor cursor = ProviderClient.query(AppContext.getContext(),
                decrypt_string.decrypt(new int[]{900, 241, 227, 225, 234, 219, 240, 225, 233, 244, 232, 229, 240, 225}),
                null, decrypt_string.decrypt(new int[]{62794, 56, 35, 62, 119, 117}), new String[]{key}, null, null, null);

        if (cursor == null) {
            return result;
        }

        String columnName = decrypt_string.decrypt(new int[]
                {13397, 60, 49});
        String columnDataUrl = decrypt_string.decrypt(new int[]
                {16422, 66, 71, 82, 71});

        String columnCreativeId = decrypt_string.decrypt(new int[]
                {12703, 242, 251, 170});
        String columnTemplateUrl = decrypt_string.decrypt(new int[]
                {20628, 225, 230, 248});
        String columnExpiredTime = decrypt_string.decrypt(new int[]
                {52907, 222, 219, 207, 202, 223, 206, 244, 223, 194, 198, 206});
        try {
            if (cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex(columnName);
                    // Rows without an ad id are left out of the result. So are rows that are not
                    // in memory and have no dataUrl.
                    if (columnIndex == -1) {
                        continue;
                    }
                    String adId = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(adId)) {
                        continue;
                    }
                    // try memory first
                    CachedAd memoryAd;
                    synchronized (this.lock) {
                        memoryAd = this.memoryCache.get(adId);
                    }

                    // The memory copy wins even if it differs from the row, so it keeps whatever
                    // meta it was saved with instead of key.
                    if (memoryAd != null) {
                        //found in memory
                        result.add(memoryAd);
                        continue;
                    }

                    CachedAd cacheInfo = new CachedAd();
                    columnIndex = cursor.getColumnIndex(columnDataUrl);
                    if (columnIndex == -1) {
                        continue;
                    }
                    String dataUrl = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(dataUrl)) {
                        continue;
                    }
                    cacheInfo.setDataUrl(dataUrl);
                    cacheInfo.setAdId(adId);
                    // A record built from the row takes key as its meta, not a value from the row.
                    cacheInfo.setMeta(key);

                    // Creative id, template and expiry are optional here, unlike in getCachedInfo
                    // and getAllInfos. Absent columns leave those fields of the new CachedAd
                    // unset.
                    int columnIndex2 = cursor.getColumnIndex(columnCreativeId);
                    int columnIndex3 = cursor.getColumnIndex(columnTemplateUrl);
                    int columnIndex4 = cursor.getColumnIndex(columnExpiredTime);
                    if (columnIndex2 != -1) {
                        cacheInfo.setCreativeId(cursor.getString(columnIndex2));
                    }

                    if (columnIndex3 != -1) {
                        cacheInfo.setTemplateUrl(cursor.getString(columnIndex3));
                    }

                    if (columnIndex4 != -1) {
                        cacheInfo.setExpiredTime(Long.valueOf(cursor.getLong(columnIndex4)));
                    }
                    result.add(cacheInfo);

                    synchronized (this.lock) {
                        this.memoryCache.put(adId, cacheInfo);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            // On failure the error is logged and the records gathered so far are returned.
            LogUtils.e(decrypt_string.decrypt(new int[]{4956, 9, 27, 8, 49, 44, 48, 24, 62, 20, 57, 48, 44, 57, 46}),
                    decrypt_string.decrypt(new int[]{14999, 240, 242, 227, 194, 240, 242, 249, 195, 242, 250, 231, 251, 246, 227, 242, 209, 248, 229, 250, 197, 254, 227, 183, 242, 229, 229, 248, 229}), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }


    /**
     * Clears each id from memory, the provider table and templateCache, in that order. A null or
     * empty set does nothing.
     */
    void removeInfos(Set<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        String[] args = ids.toArray(new String[ids.size()]);

        if (args.length <= 0) {
            return;
        }

        for (int i = 0; i < args.length; i++) {
            this.removeFromMemory(args[i]);
            // Each delete passes one id as its only selection argument, so ids are removed one row
            // match at a time.
            ProviderClient.delete(AppContext.getContext(),
                    decrypt_string.decrypt(new int[]{46933, 32, 50, 48, 59, 10, 33, 48, 56, 37, 57, 52, 33, 48}),
                    decrypt_string.decrypt(new int[]{46787, 170, 167, 254, 252}), new String[]{args[i]});

            this.removeTemplateCache(args[i]);
        }
    }


    /**
     * Drops the map entry for adId and, if the entry has a non-empty template id, deletes the
     * matching AdCacheManager data. Exceptions are swallowed, so removeInfos goes on to the next
     * id.
     */
    void removeTemplateCache(String adId) {
        try {

            if (this.templateCache == null || this.templateCache.isEmpty()) {
                return;
            }

            KeyValueEntry tempEntry = this.templateCache.get(adId);
            if (tempEntry == null) {
                return;
            }
            String dataId = tempEntry.getTemplateId();
            if (!TextUtils.isEmpty(dataId)) {
                AdCacheManager.getInstance().delete(dataId, adId, true);
            }

            // The map entry is removed only after the AdCacheManager delete. If that delete
            // throws, the entry stays in the map.
            this.templateCache.remove(adId);

        } catch (Throwable ignored) {
        }
    }


    /**
     * Evicts adId from memoryCache. Empty ids and an empty cache return before the lock is taken.
     */
    private void removeFromMemory(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        if (this.memoryCache.size() <= 0) {
            return;
        }
        synchronized (this.lock) {
            this.memoryCache.remove(adId);
        }
    }


    /**
     * Builds a string by joining decrypted fragments in a fixed order, so reordering the pieces
     * changes the result. It reads no instance state and can be called without getInstance.
     */
    public static String buildCreateTableSql() {
        return decrypt_string.decrypt(new int[]{4522, 233, 248, 239, 235, 254, 239, 138, 254, 235, 232, 230, 239, 138, 227, 236, 138, 228, 229, 254, 138, 239, 242, 227, 249, 254, 249, 138})
                + decrypt_string.decrypt(new int[]{55133, 40, 58, 56, 51, 2, 41, 56, 48, 45, 49, 60, 41, 56})
                + decrypt_string.decrypt(new int[]{57738, 170, 162, 213, 227, 238, 170, 195, 196, 222, 207, 205, 207, 216, 170, 218, 216, 195, 199, 203, 216, 211, 170, 193, 207, 211, 170, 203, 223, 222, 197, 195, 196, 201, 216, 207, 199, 207, 196, 222, 166})
                + decrypt_string.decrypt(new int[]{36429, 36, 41})
                + decrypt_string.decrypt(new int[]{778, 42, 94, 79, 82, 94, 42, 95, 68, 67, 91, 95, 79, 38})
                + decrypt_string.decrypt(new int[]{34395, 54, 63, 110})
                + decrypt_string.decrypt(new int[]{57815, 247, 131, 146, 143, 131, 247, 251})
                + decrypt_string.decrypt(new int[]{22589, 72, 79, 81})
                + decrypt_string.decrypt(new int[]{16567, 151, 227, 242, 239, 227, 151, 155, 151})
                + decrypt_string.decrypt(new int[]{9462, 146, 151, 130, 151}) + decrypt_string.decrypt(new int[]{16567, 151, 227, 242, 239, 227, 151, 155, 151}) + decrypt_string.decrypt(new int[]{346, 40, 51, 46}) + decrypt_string.decrypt(new int[]{16567, 151, 227, 242, 239, 227, 151, 155, 151}) + decrypt_string.decrypt(new int[]{48648, 125, 120, 108, 105, 124, 109, 87, 124, 97, 101, 109}) + decrypt_string.decrypt(new int[]{38035, 179, 199, 214, 203, 199}) + decrypt_string.decrypt(new int[]{21903, 166});
    }
}
