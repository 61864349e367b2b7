/*
 * Stores reward ads through the RewardCacheManager singleton and ties each tracked ad to a caller
 * object with a phantom reference, so that object's collection can be reported back. putCache
 * registers a PhantomReference on refQueue and keeps the session and material id in refs;
 * clearCache later drains refQueue and writes each collected entry back with saveData and a false
 * flag, while getCache calls saveData with a true flag. Preloading, tracking and refreshing are
 * handed to ThreadUtils2.registerCallback as named tasks. Every manager call passes the enabled
 * flag fixed at construction.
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

public class RefRewardCache implements RewardCacheStore {

    /**
     * Maps each PhantomReference to the session and material id it stands for. Holding the
     * reference here keeps it reachable, which the JVM needs before it can enqueue it once obj is
     * collected. All access locks on the map itself.
     */
    HashMap<Object, Entry> refs;
    /**
     * Receives the references created in putCache once their objects are collected; only
     * clearCache polls it.
     */
    ReferenceQueue<Object> refQueue;
    private boolean enabled;

    public RefRewardCache(boolean enabled) {
        this.refs = new HashMap<>();
        this.refQueue = new ReferenceQueue<>();
        this.enabled = enabled;
    }

    @Override
    public boolean isAllowed(String sessionId) {
        // Allowed only while the manager holds no cached data for this session, so a session that
        // already has data is refused.
        return !RewardCacheManager.getInstance().hasCachedData(this.enabled, sessionId);
    }

    @Override
    public void preloadAd(final AdSlotConfig adSlot, final AdInfo ad) {
        // A slot that already carries content is not preloaded by this store.
        if (!TextUtils.isEmpty(adSlot.getContent())) {
            return;
        }
        // A missing expiry is set to (now in ms + cache limit) / 1000, so 10,000 ms now plus a
        // 5,000 limit gives 15.
        if (ad.getExpireTime() <= 0) {
            ad.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getCacheLimit()) / 1000);
        }
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{40391, 151, 181, 162, 171, 168, 166,
                163, 148, 179, 181, 166, 179, 162, 160, 190, 149, 162, 164, 168, 177, 162, 181, 190, 234, 168, 169, 137,
                162, 179, 176, 168, 181, 172, 149, 162, 180, 183, 168, 169, 180, 162})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheAd(enabled, adSlot, ad, true);
            }
        });
    }

    @Override
    public void preloadVideo(final AdSlotConfig adSlot, final AdInfo ad) {

    }

    @Override
    public void clearCache(String sessionId) {
        Entry entry;
        // entries whose tracked object has been garbage-collected are written back as released
        for (Reference ref = this.refQueue.poll(); ref != null; ref = this.refQueue.poll()) {
            synchronized (this.refs) {
                // The map lock covers only the removal, so the manager write below runs outside
                // it.
                entry = this.refs.remove(ref);
            }
            if (entry != null) {
                RewardCacheManager.getInstance().saveData(this.enabled, entry.key, entry.value, false);
            }
        }

        // Runs after the drain, so released entries are written before this session's ad data is
        // removed and cleared.
        RewardCacheManager.getInstance().removeAdData(this.enabled, sessionId);
        RewardCacheManager.getInstance().clearAdData(this.enabled, sessionId);
    }

    @Override
    public AdInfo getCache(String sessionId) {
        // Locking the manager singleton makes the parse and the save one step against other code
        // that locks the same instance.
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
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{52301, 29, 63, 40, 33, 34, 44, 41,
                30, 57, 63, 44, 57, 40, 42, 52, 31, 40, 46, 34, 59, 40, 63, 52, 96, 34, 35, 1, 34, 44, 41})) {
            @Override
            public void run() {
                // Ads with a tracking flag of 0 get no reference, so clearCache never reports
                // them.
                if (ad.getTrackingFlag() == 0) {
                    return;
                }
                // track obj so that its collection is noticed in clearCache
                PhantomReference<Object> ref = new PhantomReference(obj, refQueue);
                // The composed key is only logged; refs keeps the plain session id and material
                // id.
                String key = sessionId + decrypt_string.decrypt(new int[]{38336, 92876, 181, 181, 169, 164, 92890}) + ad.getMaterialId()
                        + decrypt_string.decrypt(new int[]{1056, 0, 87, 65, 84, 67, 72, 73, 78, 71});
                LogUtils.log(decrypt_string.decrypt(new int[]{6588, 241, 217, 200, 221, 255, 221, 223, 212, 217, 233, 200,
                        213, 208, 207}), key);
                synchronized (refs) {
                    refs.put(ref, new Entry(sessionId, ad.getMaterialId()));
                }
            }
        });
    }

    @Override
    public void refreshCache(final String sessionId, final AdInfo ad) {
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{63290, 106, 72, 95, 86, 85, 91, 94,
                105, 78, 72, 91, 78, 95, 93, 67, 104, 95, 89, 85, 76, 95, 72, 67, 23, 85, 84, 105, 82, 85, 77})) {
            @Override
            public void run() {
                // Records the ad's material id for the session without touching refs.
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
