/*
 * Stores reward ads through the RewardCacheManager singleton and ties each tracked ad to a caller
 * object with a phantom reference, so that object's collection can be reported back. putCache
 * registers a PhantomReference on refQueue and keeps the session and material id in refs;
 * clearCache drains refQueue and calls saveData with a false flag for each collected entry, while
 * getCache calls saveData with a true flag under a lock on the manager. preloadAd and preloadVideo
 * follow the same path and both end in cacheAd. All background work goes through
 * ThreadUtils2.registerCallback as named tasks.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class SyncRefRewardCache implements RewardCacheStore {

    /**
     * Maps each PhantomReference to its session and material id. Holding the reference here keeps
     * it reachable, which the JVM needs before it can enqueue it. All access locks on the map
     * itself.
     */
    HashMap<Object, Entry> refs;
    /**
     * Filled by the JVM when a tracked object is collected; only clearCache polls it.
     */
    ReferenceQueue<Object> refQueue;
    private boolean enabled;

    public SyncRefRewardCache(boolean enabled) {
        this.refs = new HashMap<>();
        this.refQueue = new ReferenceQueue<>();
        this.enabled = enabled;
    }

    @Override
    public boolean isAllowed(String sessionId) {
        // False once the manager has cached data for the session, so that session is refused.
        return !RewardCacheManager.getInstance().hasCachedData(this.enabled, sessionId);
    }

    @Override
    public void preloadAd(final AdSlotConfig adSlot, final AdInfo ad) {
        // A slot that already has content is skipped.
        if (!TextUtils.isEmpty(adSlot.getContent())) {
            return;
        }
        if (ad.getExpireTime() <= 0) {
            // A missing expiry becomes (now in ms + cache limit) / 1000, so 10,000 ms plus a 5,000
            // limit gives 15.
            ad.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getCacheLimit()) / 1000);
        }
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{60654, 190, 156, 139, 130, 129, 143,
                138, 189, 154, 156, 143, 154, 139, 137, 151, 188, 139, 141, 129, 152, 139, 156, 151, 195, 129, 128, 160,
                139, 154, 153, 129, 156, 133, 188, 139, 157, 158, 129, 128, 157, 139})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheAd(enabled, adSlot, ad, true);
            }
        });
    }

    @Override
    public void preloadVideo(AdSlotConfig adSlot, AdInfo ad) {
        // Keeps the same content check and expiry rule as preloadAd and caches the ad itself, so a
        // video preload and an ad preload store the same thing.
        if (!TextUtils.isEmpty(adSlot.getContent())) {
            return;
        }
        if (ad.getExpireTime() <= 0) {
            ad.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getCacheLimit()) / 1000);
        }
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{62923, 155, 185, 174, 167, 164, 170,
                175, 152, 191, 185, 170, 191, 174, 172, 178, 153, 174, 168, 164, 189, 174, 185, 178, 230, 164, 165, 133,
                174, 191, 188, 164, 185, 160, 153, 174, 184, 187, 164, 165, 184, 174})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheAd(enabled, adSlot, ad, true);
            }
        });
    }

    @Override
    public void clearCache(String sessionId) {
        Entry entry;
        // entries whose tracked object has been garbage-collected are written back as released
        for (Reference ref = this.refQueue.poll(); ref != null; ref = this.refQueue.poll()) {
            synchronized (this.refs) {
                // Only the removal is locked; the manager write happens after the lock is
                // released.
                entry = this.refs.remove(ref);
            }
            if (entry != null) {
                RewardCacheManager.getInstance().saveData(this.enabled, entry.key, entry.value, false);
            }
        }

        // Runs after the drain, so collected entries are reported before the session's ad data is
        // removed and then cleared.
        RewardCacheManager.getInstance().removeAdData(this.enabled, sessionId);
        RewardCacheManager.getInstance().clearAdData(this.enabled, sessionId);
    }

    @Override
    public AdInfo getCache(String sessionId) {
        // The manager-wide lock keeps the parse and the true-flag save together against other code
        // holding the same instance.
        synchronized (RewardCacheManager.getInstance()) {
            AdInfo ad = RewardCacheManager.getInstance().parseAd(enabled, sessionId);
            if (ad != null) {
                RewardCacheManager.getInstance().saveData(this.enabled, sessionId, ad.getMaterialId(), true);
            }
            return ad;
        }
    }

    @Override
    public void putCache(final String sessionId, final AdInfo ad, final Object obj) {
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{5068, 156, 190, 169, 160, 163, 173,
                168, 159, 184, 190, 173, 184, 169, 171, 181, 158, 169, 175, 163, 186, 169, 190, 181, 225, 163, 162, 128,
                163, 173, 168})) {
            @Override
            public void run() {
                // A tracking flag of 0 means no reference is created, and clearCache will report
                // nothing for this ad.
                if (ad.getTrackingFlag() == 0) {
                    return;
                }
                // track obj so that its collection is noticed in clearCache
                PhantomReference ref = new PhantomReference(obj, refQueue);
                // The concatenated key goes only to the log; refs keeps the session id and
                // material id separately.
                String key = sessionId + decrypt_string.decrypt(new int[]{14343, 116491, 114, 114, 110, 99, 116509}) + ad.getMaterialId()
                        + decrypt_string.decrypt(new int[]{134, 166, 241, 231, 242, 229, 238, 239, 232, 225});
                LogUtils.log(decrypt_string.decrypt(new int[]{62305, 44, 4, 21, 0, 34, 0, 2, 9, 4, 52, 21, 8, 13, 18}), key);
                synchronized (refs) {
                    // Each PhantomReference is a distinct key, so repeated calls for one session
                    // add separate entries.
                    refs.put(ref, new Entry(sessionId, ad.getMaterialId()));
                }
            }
        });
    }

    @Override
    public void refreshCache(final String sessionId, final AdInfo ad) {
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{24820, 164, 134, 145, 152, 155, 149,
                144, 167, 128, 134, 149, 128, 145, 147, 141, 166, 145, 151, 155, 130, 145, 134, 141, 217, 155, 154, 167,
                156, 155, 131})) {
            @Override
            public void run() {
                // Writes only the material id for the session; refs is left alone.
                RewardCacheManager.getInstance().saveMaterial(enabled, sessionId, ad.getMaterialId());
            }
        });
    }

    private static class Entry {
        String key;
        String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
