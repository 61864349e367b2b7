package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * A cache strategy of the reward / full-screen loaders over RewardCacheManager: which session may
 * load, how a loaded ad and its video are kept, and how a shown ad is tracked and released.
 */
public interface RewardCacheStore {
    boolean isAllowed(String sessionId);

    void preloadAd(AdSlotConfig adSlot, AdInfo ad);

    void preloadVideo(AdSlotConfig adSlot, AdInfo ad);

    void clearCache(String sessionId);

    AdInfo getCache(String sessionId);

    void putCache(String sessionId, AdInfo ad, Object obj);

    void refreshCache(String sessionId, AdInfo ad);
}
