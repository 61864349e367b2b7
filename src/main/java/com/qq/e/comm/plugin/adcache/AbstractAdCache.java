/*
 * Keeps an in-memory list of cached ad JSON objects for one placement and ad type, decides which
 * ones are still usable, and mirrors the list to a per-placement file on disk. Loads arrive
 * through onCacheLoaded or setCacheList, which either replace or append to the list. next asks the
 * subclass's selectItem for a candidate and wraps it with a result code. Expiry is judged by
 * isItemAvailable from a stored cache timestamp plus a TTL in minutes, and refreshItem consumes
 * the used item along with every expired one before persisting. Disk writes run on a shared thread
 * pool under a fair lock.
 */
package com.qq.e.comm.plugin.adcache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.g0.prefetch.AdCacheList;
import com.qq.e.comm.plugin.g0.prefetch.AdPrefetcher;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

abstract class AbstractAdCache implements AdCache {

    protected static final String TAG = AdPrefetcher.TAG;
    /**
     * The list is replaced as a whole by onCacheLoaded and setCacheList rather than edited in
     * place, so a loop that is already iterating keeps its old copy-on-write snapshot.
     */
    protected volatile CopyOnWriteArrayList<JSONObject> items = new CopyOnWriteArrayList<JSONObject>();
    protected volatile int loadState;
    /**
     * Set through setPendingItem; refreshItem uses it in place of its argument and then clears it,
     * and hasAvailableItem may count it as available.
     */
    protected JSONObject pendingItem;
    private volatile AdCacheList cacheList;
    /**
     * This is a fair lock, so queued persist tasks get it in arrival order and an older snapshot
     * cannot overwrite a newer one out of turn.
     */
    private final Lock lock = new ReentrantLock(true);
    private AdType adType;
    private final String posId;
    /**
     * Records that a load skipped its disk write, so that a later empty load with writeIntoDisk
     * set still flushes the file.
     */
    private boolean dirty = false;

    public AbstractAdCache(String posId, AdType adType) {
        this.posId = posId;
        this.adType = adType;
    }

    // 返回距离过期时间已经过去的毫秒数，大于 0 表示已过期
    // cacheInterval 单位为分钟，cacheTime 单位为毫秒
    private long timeSinceExpiry(long cacheInterval, long cacheTime) {
        // Example: a 30-minute interval and now equal to cacheTime plus 31 minutes gives 31*60000
        // - 30*60000 = 60000 ms, which is positive, so the item counts as expired.
        return System.currentTimeMillis() - (cacheTime + cacheInterval * 60L * 1000L);
    }

    /**
     * When the edge-and-associate flag is off this always returns false; otherwise the item's
     * stored timestamp is passed to EdgeAnalyticsConfig.isWithinExpiry together with this cache's
     * ad type.
     */
    private boolean isEdgeExpired(boolean edgeAndAssociateEnabled, JSONObject item) {
        if (!edgeAndAssociateEnabled) {
            return false;
        }
        return EdgeAnalyticsConfig.isWithinExpiry(item.optLong(decrypt_string.decrypt(new int[]{58678, 87, 82, 100, 83,
                66, 67, 68, 88, 98, 95, 91, 83})), adType);
    }

    protected JSONObject findItem(String traceId) {
        // Linear scan that returns the first item whose trace field equals traceId, or null if
        // there is none.
        for (JSONObject item : items) {
            if (TextUtils.equals(traceId,
                    item.optString(decrypt_string.decrypt(new int[]{10097, 5, 3, 16, 18, 20, 24, 21})))) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onCacheLoaded(AdCacheList newCacheList, boolean writeIntoDisk) {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{50246, 39, 34, 34, 2, 39, 50, 39, 21, 41, 51, 52, 37,
                35, 106, 102, 107186, 106998, 102, 11, 35, 43, 41, 52, 63, 102, 113493, 106270}));
        final List<JSONObject> tmpItems = newCacheList.getAds();
        // An empty load leaves the list unchanged, but it still flushes a write that an earlier
        // load deferred, if writing is requested now.
        if (tmpItems.isEmpty()) {
            if (writeIntoDisk && dirty) {
                persistItems();
            }
            return;
        }

        // When nothing is cached yet, setCacheList also resets loadState to 0; otherwise the new
        // ads are appended to a fresh copy of the current ones, and duplicates are not filtered
        // out.
        if (items.isEmpty()) {
            setCacheList(newCacheList, false);
        } else {
            CopyOnWriteArrayList<JSONObject> all = new CopyOnWriteArrayList<JSONObject>();
            all.addAll(items);
            all.addAll(tmpItems);
            items = all;
            cacheList = new AdCacheList(all);
        }

        if (writeIntoDisk) {
            persistItems();
        } else {
            dirty = true;
        }
    }

    @Override
    public void refreshItem(String traceId, JSONObject item) {
        JSONObject used = findItem(traceId);
        // The set makes sure an item that is both the used one and expired is consumed only once.
        Set<JSONObject> toBeRemoved = new HashSet<JSONObject>();
        if (used != null) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{54438, 212, 195, 203, 201, 208, 195, 138, 134, 210,
                    212, 199, 197, 195, 239, 194, 134, 155, 134, 131, 213, 134, 107042, 111062, 112584, 88958, 99214,
                    109493, 102398, 105099}), traceId);
            toBeRemoved.add(used);
        } else {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{34126, 60, 43, 35, 33, 56, 43, 98, 110, 58, 60,
                    47, 45, 43, 7, 42, 110, 115, 110, 107, 61, 110, 127946, 122942, 124448, 121020, 117571, 119398,
                    129629, 122390, 117603}), traceId);
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{1582, 92, 75, 67, 65, 88, 75, 2, 14, 93934, 90571,
                90113, 86536, 90407, 100841, 90417, 94378, 88145, 86628}));
        // isValidItem reports every expired item it finds, so this scan can send one statistics
        // event per stale entry.
        for (JSONObject cachedItem : items) {
            if (!isValidItem(cachedItem)) {
                toBeRemoved.add(cachedItem);
            }
        }
        // The logged count subtracts one for the used item and is clamped at zero when the set is
        // empty.
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{6089, 187, 172, 164, 166, 191, 172, 229, 233, 98057,
                96898, 83449, 104462, 94422, 94905, 95399, 233, 236, 186, 233, 94376}),
                Math.max(toBeRemoved.size() - 1, 0));
        boolean changed = false;
        for (JSONObject itemToBeRemoved : toBeRemoved) {
            // consumeItem is called before the || so that every item is consumed; writing changed
            // first would skip the remaining calls once one removal succeeds.
            changed = consumeItem(itemToBeRemoved) || changed;
        }
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{261, 119, 96, 104, 106, 115, 96, 41, 37, 72, 96, 104,
                106, 119, 124, 37, 91253, 90731, 89335, 96510, 104289, 88713, 92880, 130569, 91946, 87331, 103941,
                100484, 92145, 91317, 91266, 86003, 97814, 88669, 37, 56, 37, 32, 118, 37}), changed);
        if (changed) { // 有缓存项被删除
            // 如果有待使用的缓存项，优先使用它
            if (pendingItem != null) {
                // The argument item is passed over when a pending item exists, and a null or
                // expired result is simply not marked as used.
                item = pendingItem;
                pendingItem = null;
            }
            boolean valid = item != null && isValidItem(item);
            if (valid) {
                markUsed(item);
            }
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{32242, 155, 156, 129, 151, 128, 134, 166, 157, 177,
                    135, 128, 128, 151, 156, 134, 187, 156, 150, 151, 138, 222, 210, 129, 134, 147, 156, 150, 144, 139,
                    182, 147, 134, 147, 72669, 76244, 72443, 71866, 210, 207, 210, 215, 129}), valid);
            // The file is rewritten only when at least one consumeItem call reported a removal.
            persistItems();
        }
    }

    @Override
    public void setPendingItem(JSONObject item) {
        pendingItem = item;
    }

    public boolean isItemAvailable(JSONObject item, boolean forAvailableCheck) { // 验证当前加载广告是否过期
        if (item == null) {
            return false;
        }
        JsonWrapper pPictrue = null;
        try {
            // If building the wrapper throws, pPictrue stays null and is still passed to the
            // interval lookup below.
            pPictrue = new JsonWrapper(item.optJSONObject(decrypt_string.decrypt(new int[]{16463, 63, 32, 60, 12, 41,
                    40})));
        } catch (Exception e) {
            Logger2.logMessage(TAG,
                    decrypt_string.decrypt(new int[]{27840, 169, 179, 150, 161, 172, 169, 164, 103372, 163, 175, 174,
                    166, 169, 167, 224, 176, 161, 178, 179, 165, 224, 165, 178, 178, 175, 178}));
        }
        int cacheInterval = CacheConfigUtil.getEdgeAnalyticsValue(posId, pPictrue, adType);
        // The TTL in minutes comes from combining the item's own field with the configured
        // interval through minPositive.
        int ttl = CacheConfigUtil.minPositive(
                item.optInt(decrypt_string.decrypt(new int[]{33336, 89, 92, 103, 93, 64, 72, 81, 74, 93})),
                cacheInterval);
        long cacheTime = item.optLong(decrypt_string.decrypt(new int[]{38491, 58, 63, 24, 58, 56, 51, 62, 63, 15, 50,
                54, 62}));
        long remainAvailableTime = timeSinceExpiry(ttl, cacheTime);
        // An item is available up to and including its exact expiry millisecond.
        boolean available = remainAvailableTime <= 0;
        if (!available) {
            if (forAvailableCheck) {
                ReportParams2 params2 = new ReportParams2(2301002);
                // The report carries whole minutes past expiry; for example, 150000 ms becomes
                // 150000/1000/60 = 2 after integer division.
                params2.setLong(remainAvailableTime / 1000L / 60L);
                StatReporter.report(params2);
            }
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{4808, 172, 169, 188, 169, 232, 161, 187, 232, 161,
                    166, 190, 169, 164, 161, 172, 228, 232, 164, 167, 169, 172, 156, 161, 165, 173, 232, 245, 232})
                    + cacheTime
                    + decrypt_string.decrypt(new int[]{27082, 234, 167, 185, 230, 234, 175, 178, 186, 163, 184, 175,
                    158, 163, 167, 175, 234, 247, 234}) + ttl
                    + decrypt_string.decrypt(new int[]{10631, 167, 234, 238, 233, 171, 167, 228, 242, 245, 245, 226,
                    233, 243, 211, 238, 234, 226, 167, 186, 167}) + System.currentTimeMillis()
                    + decrypt_string.decrypt(new int[]{17462, 22, 91, 69}));
        }
        return available;
    }

    @Override
    public boolean hasAvailableItem(boolean edgeAndAssociateEnabled) {
        // A valid pending item counts only when the config value for this type and position is
        // exactly 1; the lookup falls back to 0, which skips this shortcut.
        if (isItemAvailable(pendingItem, false)) {
            String typeName = adType.getName();
            int configValue = ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{19772, 76, 84, 95, 85, 78, 93, 89}),
                    typeName, posId, 0);
            if (configValue == 1) {
                return true;
            }
        }
        if (items.isEmpty()) {
            return false;
        }

        boolean hasExpired = false;
        // The first item that has not expired and is not flagged by isEdgeExpired answers true;
        // items failing the edge check only set hasExpired.
        for (JSONObject item : items) {
            // Passing false here keeps this availability probe from sending expiry reports.
            if (!isItemAvailable(item, false)) {
                continue;
            }
            if (isEdgeExpired(edgeAndAssociateEnabled, item)) {
                hasExpired = true;
                continue;
            }
            return true;
        }

        // The event is sent only when no usable item was found and at least one item was rejected
        // by the edge check; the last argument is 1 here and 0 in next.
        if (hasExpired) {
            ReportCallback reportCallback = new ReportCallback();
            reportCallback.setAdType(adType);
            reportCallback.setPosId(posId);
            StatReporter.report(1407040, reportCallback, 1);
        }
        return false;
    }

    @Override
    public AdCacheList getCacheList() {
        return cacheList;
    }

    @Override
    public void setCacheList(AdCacheList adCacheList, boolean writeIntoDisk) {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{16038, 213, 195, 210, 226, 199, 210, 199, 245, 201,
                211, 212, 197, 195, 138, 134, 88146, 88854, 134, 235, 195, 203, 201, 212, 223, 134, 82357, 91646}));
        loadState = 0;
        cacheList = adCacheList;
        // items takes the list object returned by getAds directly, so later replacements of items
        // do not change the list held by adCacheList.
        items = adCacheList.getAds();
        if (writeIntoDisk) {
            persistItems();
        }
    }

    // 异步将缓存列表写入磁盘，列表为空时删除缓存文件
    @Override
    public void persistItems() {
        // The flag is cleared right away, before the asynchronous write has actually run or
        // succeeded.
        dirty = false;
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{16603, 174, 171, 191, 186, 175, 190, 157, 178, 183,
                190, 152, 186, 184, 179, 190, 247, 251, 70568, 72925, 70364, 74681, 70379, 251, 146, 148, 251, 81508,
                80592, 75311, 75115, 81864, 72579, 75100, 69165}));
        ThreadPools.sharedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{51621, 208, 213, 193, 196, 209, 192, 227, 204,
                        201, 192, 230, 196, 198, 205, 192, 137, 133, 103511, 105378, 109255, 105365, 133, 236, 234,
                        133, 112410, 111534, 79529, 111340, 103968, 84498, 105075, 89252}));
                lock.lock();
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{59356, 169, 172, 184, 189, 168, 185, 154, 181,
                        176, 185, 159, 189, 191, 180, 185, 71888, 99788, 111939, 91243, 111626, 94941}));
                try {
                    // An empty list removes the per-position file instead of writing an empty
                    // record.
                    if (items.isEmpty()) {
                        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{28703, 106, 111, 123, 126, 107, 122,
                                89, 118, 115, 122, 92, 126, 124, 119, 122, 102163, 82, 122, 114, 112, 109, 102, 63,
                                81458, 71023, 70513, 81445, 68197, 102163, 67307, 70586, 73242, 68197, 69388, 76615,
                                71064, 81641}));
                        FileUtils2.getFileUnderRoot(posId).delete();
                        return;
                    }

                    HashMap<String, Object> cachedItems = new HashMap<String, Object>();
                    // The copy fixes the set of items to be written, but fillTemplateInfo still
                    // changes the shared JSON objects themselves.
                    List<JSONObject> filledItem = new ArrayList<JSONObject>(items);
                    int itemsSize = filledItem.size();
                    for (int i = 0; i < itemsSize; i++) {
                        JSONObject item = filledItem.get(i);
                        // Fills template info into each cached object in place before the snapshot
                        // is written.
                        DynamicViewManager.getInstance().fillTemplateInfo(adType, item);
                    }
                    // The file holds one JSON object with two entries: the filled item list and
                    // the plugin statistics for this position.
                    cachedItems.put(decrypt_string.decrypt(new int[]{57030, 170, 175, 181, 178}), filledItem);
                    cachedItems.put(decrypt_string.decrypt(new int[]{31459, 128, 151, 145, 143, 188, 128, 140, 141,
                            133, 138, 132}),
                            PluginManager.getInstance().getStatistics().getCache(posId));
                    final JSONObject newItemList = new JSONObject(cachedItems);
                    File cache = FileUtils2.getNamedDataDir();
                    if (!cache.exists()) {
                        // mkdir creates only the last directory level, and its result is only
                        // logged.
                        boolean mkDirCreated = cache.mkdir();
                        Logger2.logArgs(decrypt_string.decrypt(new int[]{13188, 85143, 92380, 83306, 93393, 90527,
                                93566, 85335, 87064, 190}) + mkDirCreated, new Object[]{});
                    }
                    FileUtils2.writeTextOverwrite(FileUtils2.getFileUnderRoot(posId), newItemList.toString());
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{46212, 241, 244, 224, 229, 240, 225, 194,
                            237, 232, 225, 199, 229, 231, 236, 225, 168, 164, 119720, 122789, 119284, 120810, 119408,
                            119092, 120468, 124443, 84872, 119408, 119092, 123018, 119720, 123828, 119693, 164, 161,
                            247, 164, 119781, 119284, 120810}), itemsSize);
                } catch (Throwable t) {
                    Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{63894, 227, 230, 242, 247, 226, 243, 208,
                            255, 250, 243, 213, 247, 245, 254, 243, 182, 240, 247, 255, 250}));
                } finally {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38909, 136, 141, 153, 156, 137, 152, 187,
                            148, 145, 152, 190, 156, 158, 149, 152, 209, 221, 117263, 128493, 116066, 67127, 127683,
                            66300}));
                    // Unlocking in finally releases the lock on every path, including the early
                    // return after the file is deleted.
                    lock.unlock();
                }
            }
        });
    }

    @Override
    public boolean containsItem(JSONObject item) {
        // contains uses JSONObject.equals, so the result depends on how that class compares
        // objects.
        return items.contains(item);
    }

    public abstract JSONObject selectItem();

    // 检查广告是否过期，过期时进行上报
    public boolean isValidItem(JSONObject item) {
        return isItemAvailable(item, true);
    }

    protected abstract boolean consumeItem(JSONObject item);

    @Override
    public CachedAd next() {
        // The do-while(false) acts as a block that can be exited with break; the count codes are 1
        // for an empty cache, 2 when selectItem finds nothing, and 3 when the edge check rejects
        // the selection.
        CachedAd cachedAd = new CachedAd();
        do {
            if (items.isEmpty()) {
                cachedAd.setCount(1);
                break;
            }
            JSONObject selected = selectItem();
            if (selected == null) {
                cachedAd.setCount(2);
                break;
            }

            long createTime = selected.optLong(decrypt_string.decrypt(new int[]{42252, 109, 104, 94, 105, 120, 121,
                    126, 98, 88, 101, 97, 105}));
            // A selection rejected here is reported and returned without data, but it is not
            // removed from the list.
            if (EdgeAnalyticsConfig.isWithinExpiry(createTime, adType)) {
                cachedAd.setCount(3);
                ReportCallback reportCallback = new ReportCallback();
                reportCallback.setAdType(adType);
                reportCallback.setPosId(posId);
                StatReporter.report(1407040, reportCallback, 0);
                break;
            }
            cachedAd.setData(selected);
        } while (false);
        return cachedAd;
    }

    @Override
    public int size() {
        return items.size();
    }
}
