package com.bytedance.sdk.openadsdk.core.component.reward.flow.cache;

import com.bytedance.sdk.openadsdk.core.component.reward.cache.RefRewardCache;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCache;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheStore;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.SyncRefRewardCache;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.SyncRewardCache;

/**
 * Picks the cache store of a loader: the store of the given cache side (primary or not) that
 * reads under the manager's lock when asked to, and that tracks the shown ads when asked to.
 * One store per combination is kept.
 */
public final class RewardCacheHelper {
    private static final RewardCacheStore[] STORES = new RewardCacheStore[4];

    private RewardCacheHelper() {
    }

    /** The strategy reported with a load: 1 for the synchronized stores (cache on), 0 for the plain ones. */
    public static int getCacheFlag(boolean cacheEnabled) {
        return cacheEnabled ? 1 : 0;
    }

    /**
     * The store over the primary (true) or other cache side; tracked stores follow the objects
     * handed to putCache and release their materials once those are gone.
     */
    public static synchronized RewardCacheStore getCache(boolean primary, boolean tracked) {
        boolean sync = getCacheFlag(primary) == 1;
        // sync follows primary, so the primary side and tracking pick the store.
        int index = (primary ? 2 : 0) + (tracked ? 1 : 0);
        if (STORES[index] == null) {
            if (tracked) {
                STORES[index] = sync ? new SyncRefRewardCache(primary) : new RefRewardCache(primary);
            } else {
                STORES[index] = sync ? new SyncRewardCache(primary) : new RewardCache(primary);
            }
        }
        return STORES[index];
    }
}
