/*
 * Keeps the cached ad list for one placement and ad type on top of an AdCache store, and guards
 * most access with the instance lock. The constructor starts a background load on the shared
 * thread pool. That load reads the placement's file, parses it with parseAds, hands the list to
 * the store and then sets the loaded flag. uploadEdgeAnalytics sends a copy of the current ads in
 * an edge event. Its callback passes the reply to reconcile, which keeps only the matched local
 * ads in the reply's order. nextAsync and insertAd also run on the pool and lock the same monitor
 * as the synchronized methods.
 */
package com.qq.e.comm.plugin.adcache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.g0.prefetch.AdCacheList;
import com.qq.e.comm.plugin.g0.prefetch.AdPrefetcher;
import com.qq.e.comm.plugin.ads.prefetch.CacheLoadReporter;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeEvent;
import com.qq.e.comm.plugin.edgeanalytics.EdgeEventFactory;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCache2 {
    protected static final String TAG = AdPrefetcher.TAG;
    private final AdType adType;
    private final ReportCallback reporter;
    private final String placementId;
    private AdCache store;
    /**
     * Set to true only by the load task, after the parsed list is already in the store.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Records a report request made before loading finished; compareAndSet lets only one caller
     * consume it.
     */
    private AtomicBoolean pendingReport = new AtomicBoolean(false);
    /**
     * Replaced on each upload, so it holds only the listener of the latest edge event.
     */
    private EdgeAnalyticsListener edgeCallback = null;

    public AdCache2(String placementId, ReportCallback reporter, AdType adType) {
        this.placementId = placementId;
        this.adType = adType;
        // The store must exist before init() runs, because the background task writes into it.
        this.store = new AdStoreImpl(placementId, adType);
        this.reporter = reporter;
        init();
    }

    /**
     * Applies an edge reply to the list of ads that was sent. membersAds is that sent copy, and
     * the store must still match it in size and in id at each scanned position; otherwise the
     * reply is stale and nothing changes. For each remote entry, local ads are scanned in order.
     * When expectAdType is non-empty, only the first ad with that type is kept. Otherwise every ad
     * whose id equals expectAdId is kept. An ad kept at index j while kept != j means the order
     * changed.
     */
    private synchronized void reconcile(JSONArray expectAdList, List<JSONObject> membersAds) {
        if (expectAdList == null) {
            return;
        }
        AdCacheList localList = this.store.getCacheList();
        List<JSONObject> localAds = new ArrayList<>(localList.getAds());
        // A size change since the upload means the reply's positions no longer line up with the
        // local ones.
        if (localAds.size() != membersAds.size()) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{60124, 189, 184, 252, 176, 181, 175, 168, 252, 191, 180, 189, 178, 187, 185, 184}));
            return;
        }
        CopyOnWriteArrayList<JSONObject> remoteList = new CopyOnWriteArrayList<>();
        int cnt = expectAdList.length();
        int localSize = localAds.size();
        int kept = 0;
        boolean orderChanged = false;
        // 遍历远端广告列表
        for (int i = 0; i < cnt; ++i) {
            JSONObject expectAd = expectAdList.optJSONObject(i);
            String expectAdId = expectAd.optString(decrypt_string.decrypt(new int[]{44818, 115, 123, 118}));
            String expectAdType = expectAd.optString(decrypt_string.decrypt(new int[]{24048, 132, 153, 148}));

            // 遍历本地广告列表
            for (int j = 0; j < localSize; j++) {
                JSONObject localAd = localAds.get(j);
                String localAdIds = localAd.optString(decrypt_string.decrypt(new int[]{33696, 195, 204}));
                String localAdType = localAd.optString(decrypt_string.decrypt(new int[]{41009, 69, 67, 80, 82, 84, 88, 85}));
                String adId = membersAds.get(j).optString(decrypt_string.decrypt(new int[]{18055, 228, 235}));
                // This check runs only for positions the inner scan reaches. A break on a type
                // match therefore skips the later positions for that remote entry.
                if (!TextUtils.equals(localAdIds, adId)) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{30622, 255, 250, 190, 247, 240, 190, 242, 247, 237, 234, 190, 253, 246, 255, 240, 249, 251, 250}));
                    return;
                }

                // expectAdType 非空时按其匹配，否则按 expectAdId 匹配
                if (!TextUtils.isEmpty(expectAdType)) {
                    if (TextUtils.equals(expectAdType, localAdType)) {
                        if (kept != j) {
                            orderChanged = true;
                        }
                        remoteList.add(localAd);
                        kept++;
                        break;
                    }
                } else {
                    if (TextUtils.equals(expectAdId, localAdIds)) {
                        if (kept != j) {
                            orderChanged = true;
                        }
                        remoteList.add(localAd);
                        kept++;
                    }
                }
            }
        }

        // Example: local ads [A,B,C] and a reply [B,A]. B is found at j=1 with kept=0, and A at
        // j=0 with kept=1, so orderChanged is true. kept2 is 2, which is less than 3, so the store
        // becomes [B,A].
        int kept2 = remoteList.size();
        // orderChanged == true 代表顺序发生变化
        // kept2 < localAds.size() 代表有广告被剔除
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{58060, 163, 190, 168, 169, 190, 143, 164, 173, 162, 171, 169, 168, 236, 233, 191, 224, 236, 191, 163, 190, 184, 169, 168, 159, 165, 182, 169, 236, 233, 168}), orderChanged, kept2);
        // 如果远端广告列表顺序或数量有变化，则更新本地广告列表
        if (orderChanged || kept2 < localAds.size()) {
            // The value sent with stat 1407022 is 1 when every ad was dropped and 2 when some
            // remain.
            int evictCount = 1;
            if (kept2 != 0) {
                evictCount = 2;
            }
            StatReporter.report(1407022, reporter, evictCount);
            // Java monitors are reentrant, so this block runs under the lock the method already
            // holds.
            synchronized (this) {
                // 根据远端广告列表 更新本地广告列表
                this.store.setCacheList(new AdCacheList(remoteList), true);
            }
        }
    }

    /**
     * Queues the load and returns at once. Callers use isLoaded to learn when the store holds the
     * file's ads.
     */
    private void init() {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{62314, 24, 15, 11, 14, 44, 24, 5, 7, 44, 3, 6, 15, 70, 74, 106521, 110444, 106861, 102408, 106842, 35, 37, 101845, 100705, 109674, 109217, 114084, 103494, 107610, 96401, 101497, 108594}));
        ThreadPools.sharedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{27825, 195, 212, 208, 213, 247, 195, 222, 220, 247, 216, 221, 212, 157, 145, 78147, 81590, 69587, 81537, 248, 254, 70158, 71354, 103357, 78769, 79226, 77996, 124772, 126726, 81767, 129456}));
                // Holding the instance lock while reading makes pollNext, setAds, nextAsync and
                // the other locked calls wait until the file content is in the store.
                synchronized (AdCache2.this) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{47887, 125, 106, 110, 107, 73, 125, 96, 98, 73, 102, 99, 106, 35, 47, 124669, 121119, 125328, 80056, 125145, 77326}));
                    File storageFile = FileUtils2.getFileUnderRoot(placementId);
                    String jsonText = FileUtils2.readText(storageFile);
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{13016, 170, 189, 185, 188, 158, 170, 183, 181, 158, 177, 180, 189, 244, 248, 112931, 90382, 85451, 92544, 87903, 97326, 253, 171, 85003, 87431, 118228, 90973, 92513, 97506, 226, 248, 253, 171}), storageFile.getAbsolutePath(), jsonText);
                    AdCacheList adList = parseAds(jsonText);
                    store.setCacheList(adList, false);
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38068, 198, 209, 213, 208, 242, 198, 219, 217, 242, 221, 216, 209, 152, 148, 117062, 128676, 116267, 66942, 127370, 65973}));
                    // loaded is set before pendingReport is checked. uploadEdgeAnalytics does the
                    // reverse: it sets pendingReport and then rechecks loaded. So a request made
                    // during loading is not lost, and compareAndSet lets only one side send it.
                    loaded.set(true);
                    if (pendingReport.compareAndSet(true, false)) {
                        uploadEdgeAnalytics();
                    }
                }
            }
        });
    }

    /**
     * Always returns a non-null list, possibly empty. After reportStart it reports one outcome.
     * Failure code 1 is for empty text, 2 for unparsable JSON, and 3 when the array is missing or
     * empty. Success is reported when the array has any elements. Entries that optJSONObject
     * cannot read as objects are skipped. So an array holding only such entries still reports
     * success but yields an empty list.
     */
    public AdCacheList parseAds(String adsData) {
        Object[] arrobject = new Object[1];
        arrobject[0] = adsData;
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{2845, 109, 124, 111, 110, 120, 111, 49, 61, 87069, 86742, 99070, 93325, 88728, 86180, 39, 56, 110}), arrobject);
        CacheLoadReporter.reportStart(this.reporter);
        CopyOnWriteArrayList<JSONObject> result = new CopyOnWriteArrayList<>();
        if (TextUtils.isEmpty(adsData)) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{54130, 2, 19, 0, 1, 23, 0, 94, 82, 17, 29, 28, 6, 23, 28, 6, 82, 27, 1, 82, 28, 7, 30, 30, 82, 29, 0, 82, 23, 31, 2, 6, 11}));
            CacheLoadReporter.reportFailure(this.reporter, 1);
            return new AdCacheList(result);
        }

        JSONObject rsp = null;
        try {
            rsp = new JSONObject(adsData);
        } catch (JSONException ex) {
            // rsp stays null here, so the check below returns an empty list and no other outcome
            // is reported.
            CacheLoadReporter.reportFailure(this.reporter, 2);
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{29681, 129, 144, 131, 130, 148, 131, 221, 209, 146, 158, 159, 133, 148, 159, 133, 209, 152, 130, 209, 159, 158, 133, 209, 155, 130, 158, 159}), ex);
        }
        if (rsp == null) {
            return new AdCacheList(result);
        }
        // The nested object is stored in the statistics cache for this placement before the ads
        // are read, even if the ad array later turns out to be missing.
        PluginManager
                .getInstance()
                .getStatistics()
                .putCache(this.placementId, rsp.optJSONObject(decrypt_string.decrypt(new int[]{56968, 235, 252, 250, 228, 215, 235, 231, 230, 238, 225, 239})));

        JSONArray array = rsp.optJSONArray(decrypt_string.decrypt(new int[]{64148, 248, 253, 231, 224}));
        if (array != null) {
            int adDataLen = array.length();
            if (adDataLen > 0) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{51321, 9, 24, 11, 10, 28, 11, 85, 89, 110421, 107352, 82818, 105391, 105033, 89, 92, 10, 89, 110360, 109833, 109335}), adDataLen);
                for (int i = 0; i < adDataLen; ++i) {
                    JSONObject ads = array.optJSONObject(i);
                    if (ads == null) {
                        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{37562, 202, 219, 200, 201, 223, 200, 150, 154, 125334, 154, 159, 201, 154, 128475, 128970, 127444, 121984, 125120}), i);
                        continue;
                    }
                    result.add(ads);
                }
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{18174, 142, 159, 140, 141, 155, 140, 210, 222, 118557, 74094, 73074, 77099, 113138, 71567, 117034, 69664, 222, 219, 141, 222, 74143, 74638, 75152}), result.size());
                CacheLoadReporter.reportSuccess(this.reporter);
                return new AdCacheList(result);
            }
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38753, 17, 0, 19, 18, 4, 19, 77, 65, 11, 18, 14, 15, 32, 19, 19, 0, 24, 65, 8, 18, 65, 15, 20, 13, 13, 65, 14, 19, 65, 4, 12, 17, 21, 24}));
        CacheLoadReporter.reportFailure(this.reporter, 3);
        return new AdCacheList(result);
    }

    /**
     * Takes the next ad under the instance lock, so during the initial load it blocks until the
     * file has been parsed.
     */
    public CachedAd pollNext(AdRequestConfig config) {
        synchronized (this) {
            return this.store.next();
        }
    }

    /**
     * Not locked. It returns the store's own list object when there is one, or an immutable empty
     * list when the store has none.
     */
    public List<JSONObject> getAds() {
        AdCacheList l = this.store.getCacheList();
        return l == null ? Collections.emptyList() : l.getAds();
    }

    /**
     * The config hash only ties this call's log lines together. The result is delivered on a pool
     * thread while the instance lock is held. If the CachedAd has data, onLoaded is called;
     * otherwise onRemoved is called. With a null listener nothing is delivered.
     */
    public void nextAsync(AdRequestConfig config, final CacheListener listener) {
        final int hash = config.hashCode();
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{38393, 181, 150, 154, 152, 149, 189, 152, 141, 152, 170, 150, 140, 139, 154, 156, 215, 158, 156, 141, 184, 157, 92917, 145, 152, 138, 145, 217, 196, 217, 220, 138, 213, 217, 116362, 117247, 116734, 128667, 116681, 217, 176, 182, 217, 125766, 126962, 71246, 116271, 125674, 118433}), hash);
        ThreadPools.sharedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{52428, 128, 163, 175, 173, 160, 136, 173, 184, 173, 159, 163, 185, 190, 175, 169, 226, 171, 169, 184, 141, 168, 224, 236, 164, 173, 191, 164, 236, 241, 236, 233, 191, 78784, 102718, 106187, 110510, 106236, 133, 131, 111219, 112327, 78784, 102609, 83737, 85883, 106266, 88525}), hash);
                synchronized (AdCache2.this) {
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{32208, 156, 191, 179, 177, 188, 148, 177, 164, 177, 131, 191, 165, 162, 179, 181, 254, 183, 181, 164, 145, 180, 252, 240, 184, 177, 163, 184, 240, 237, 240, 245, 163, 252, 240, 73664, 77647, 130663, 77318, 125137}), hash);
                    CachedAd ca = store.next();
                    JSONObject aj = ca.getData();
                    if (aj != null) {
                        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{13552, 188, 159, 147, 145, 156, 180, 145, 132, 145, 163, 159, 133, 130, 147, 149, 222, 151, 149, 132, 177, 148, 220, 208, 152, 145, 131, 152, 208, 205, 208, 213, 131, 220, 208, 87776, 91759, 112455, 91942, 84963, 94120, 220, 208, 132, 130, 145, 147, 149, 185, 148, 208, 205, 208, 213, 131}), hash, aj.optString(decrypt_string.decrypt(new int[]{59706, 78, 72, 91, 89, 95, 83, 94})));
                        if (listener != null) {
                            listener.onLoaded(ca);
                        }
                    } else {
                        if (listener != null) {
                            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{2078, 82, 113, 125, 127, 114, 90, 127, 106, 127, 77, 113, 107, 108, 125, 123, 48, 121, 123, 106, 95, 122, 50, 62, 118, 127, 109, 118, 62, 35, 62, 59, 109, 50, 62, 94004, 101289, 89032, 88622, 93550, 93040}), hash);
                            listener.onRemoved(ca);
                        }
                    }
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{12963, 239, 204, 192, 194, 207, 231, 194, 215, 194, 240, 204, 214, 209, 192, 198, 141, 196, 198, 215, 226, 199, 143, 131, 203, 194, 208, 203, 131, 158, 131, 134, 208, 143, 131, 86195, 90172, 107369, 87965, 108450}), hash);
                }
            }
        });
    }

    /**
     * Replaces the whole list, with the same flag value that reconcile uses.
     */
    public synchronized void setAds(AdCacheList adList) {
        this.store.setCacheList(adList, true);
    }

    /**
     * Passes new ads to the store's onCacheLoaded with the caller's ordered flag, under the
     * instance lock.
     */
    public synchronized void addAds(AdCacheList adList, boolean ordered) {
        this.store.onCacheLoaded(adList, ordered);
    }

    /**
     * Runs on the pool. It refreshes the item at the given position, then tells the callback the
     * store size after the refresh, still under the lock.
     */
    public void insertAd(final String position, final JSONObject aj, final AdRequestConfig config, final ReportContext reportContext, final AdLoadCallback callback) {
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{13946, 8, 31, 23, 21, 12, 31, 86, 90, 91401, 92796, 91261, 87320, 91210, 90, 51, 53, 90, 84165, 85105, 85889, 106526, 90, 14, 8, 27, 25, 31, 51, 30, 90, 71, 90, 95, 9, 90, 82174, 86794, 87316}), position);
        ThreadPools.sharedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{6124, 158, 137, 129, 131, 154, 137, 192, 204, 84510, 83435, 95374, 83420, 204, 165, 163, 204, 92499, 93671, 93719, 98696, 204, 152, 158, 141, 143, 137, 165, 136, 204, 209, 204, 201, 159, 204, 83420, 94876, 95362, 192, 204, 84977, 105529, 103515, 83002, 99053}), position);
                synchronized (AdCache2.this) {
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{52990, 140, 155, 147, 145, 136, 155, 210, 222, 112389, 88218, 222, 138, 140, 159, 157, 155, 183, 154, 222, 195, 222, 219, 141, 222, 112762, 109454, 109968, 210, 222, 85321, 105768, 89087, 109806, 105569}), position);
                    store.refreshItem(position, aj);
                    if (callback != null) {
                        callback.onAdsUpdated(config, reportContext, store.size());
                    }
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{26472, 26, 13, 5, 7, 30, 13, 68, 72, 73363, 127244, 72, 28, 26, 9, 11, 13, 33, 12, 72, 85, 72, 77, 27, 72, 70124, 66072, 66566, 81124, 66936, 68, 72, 66936, 79351, 128674, 66134, 127593}), position);
                }
            }
        });
    }

    /**
     * False for a null ad or a missing store; otherwise the store decides.
     */
    public boolean containsAd(JSONObject aj) {
        return !(aj == null || this.store == null) && this.store.containsItem(aj);
    }

    /**
     * Returns whatever store.hasAvailableItem reports for the flag, and false when there is no
     * store.
     */
    public boolean evictAds(boolean untouched) {
        if (this.store == null) {
            return false;
        }
        return this.store.hasAvailableItem(untouched);
    }

    public int getLimit() {
        return this.store.getLimit();
    }

    /**
     * A config value of 1 for this ad type's name and placement means the ad is marked used, the
     * items are persisted and stat 1407024 is reported. A missing value defaults to 0, in which
     * case the ad is only stored as the pending item.
     */
    public synchronized void updateAd(JSONObject aj) {
        if (aj == null || this.store == null) {
            return;
        }
        String cacheType = this.adType.getName();
        boolean bothSidesUpdate = ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{51219, 122, 103, 97, 114, 103, 112, 127}), cacheType, this.placementId, 0) == 1;
        if (bothSidesUpdate) {
            this.store.markUsed(aj);
            this.store.persistItems();
            StatReporter.report(1407024, this.reporter);
        } else {
            this.store.setPendingItem(aj);
        }
    }

    public boolean isLoaded() {
        return loaded.get();
    }

    public int getSize() {
        return this.store.size();
    }

    /**
     * Before loading finishes, the request is deferred to the load task through pendingReport.
     * After loading, nothing is sent if the list is missing or empty or the built URL is invalid.
     * The event carries a copy of the ads and the store limit.
     */
    public void uploadEdgeAnalytics() {
        if (!isLoaded()) {
            pendingReport.set(true);
            // Rechecks after setting the flag, because loading may have finished in between.
            // compareAndSet decides which side sends the report.
            if (!isLoaded() || !pendingReport.compareAndSet(true, false)) {
                return;
            }
        }
        AdCacheList l = this.store.getCacheList();
        if (l == null) {
            return;
        }
        List<JSONObject> ads = l.getAds();
        if (ads.size() <= 0) {
            return;
        }
        String edgeUrl = EdgeEventFactory.buildUrl(this.adType, this.placementId);
        if (EdgeEventFactory.isInvalidUrl(edgeUrl)) {
            return;
        }
        // The copy keeps later store changes from altering the snapshot that reconcile compares
        // against.
        List<JSONObject> ads2 = new ArrayList<>(ads);
        EdgeEvent event = EdgeEventFactory.createEventWithList(edgeUrl, this.adType, this.placementId, ads2, this.store.getLimit());
        this.edgeCallback = new EdgeCallback(this, ads2);
        event.setListener(this.edgeCallback);
        EdgeAnalyticsManager.getInstance().tryReport(event);
    }

    /**
     * Keeps the owner and the exact list that was sent, so reconcile can check whether the store
     * changed since.
     */
    private static class EdgeCallback implements EdgeAnalyticsListener {
        private final AdCache2 owner;
        private final List<JSONObject> ads;

        private EdgeCallback(AdCache2 owner, List<JSONObject> ads) {
            this.owner = owner;
            this.ads = ads;
        }

        /**
         * Status codes are ignored; only onResult can change the cache.
         */
        @Override
        public void onStatus(int code) {

        }

        @Override
        public void onResult(boolean success, JSONObject jsonObject) {
            // Only successful results reach reconcile. If getJsonArray gives null, reconcile
            // returns without changes.
            if (owner != null && success && this.ads != null) {
                JSONArray reply = EdgeAnalyticsConfig.getJsonArray(jsonObject);
                owner.reconcile(reply, this.ads);
            }
        }
    }

    /**
     * Called by insertAd on a pool thread while the cache's lock is held.
     */
    public interface AdLoadCallback {
        void onAdsUpdated(AdRequestConfig config, ReportContext reportContext, int cacheSize);
    }

    /**
     * For each nextAsync call with a non-null listener, exactly one of these methods is called.
     */
    public interface CacheListener {
        void onLoaded(CachedAd ad);
        void onRemoved(CachedAd ad);
    }
}
