/*
 * Reward-ad store without reference tracking that preloads through ThreadUtils2.registerCallback
 * and serves ads under a lock on the RewardCacheManager singleton. getCache records the served
 * material id with saveMaterial inside that lock, and every call passes the enabled flag fixed at
 * construction. refreshCache, putCache and preloadVideo do nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

public class SyncRewardCache implements RewardCacheStore {

    private boolean enabled;

    public SyncRewardCache(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isAllowed(String sessionId) {
        // Never refuses a session.
        return true;
    }

    @Override
    public void preloadAd(final AdSlotConfig adSlot, final AdInfo ad) {
        if (ad.getExpireTime() <= 0) {
            // Slots with content are not skipped here; a missing expiry becomes (now in ms + cache
            // limit) / 1000.
            ad.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getCacheLimit()) / 1000);
        }
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{5302, 230, 196, 211, 218, 217, 215,
                210, 229, 194, 196, 215, 194, 211, 209, 207, 250, 217, 215, 210, 242, 211, 218, 211, 194, 211, 155, 217,
                216, 248, 211, 194, 193, 217, 196, 221, 228, 211, 197, 198, 217, 216, 197, 211})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheAd(enabled, adSlot, ad, true);
            }
        });
    }

    @Override
    public void preloadVideo(AdSlotConfig adSlot, AdInfo ad) {

    }

    @Override
    public void clearCache(String sessionId) {
        // Only removes the ad data for the session, with no clearAdData call.
        RewardCacheManager.getInstance().removeAdData(this.enabled, sessionId);
    }

    @Override
    public AdInfo getCache(String sessionId) {
        // Holding the manager's lock keeps the parse and the material save as one step.
        synchronized (RewardCacheManager.getInstance()) {
            AdInfo parseAd = RewardCacheManager.getInstance().parseAd(enabled, sessionId);
            if (parseAd != null) {
                // Saves only when an ad was found, so a null result leaves the manager unchanged.
                RewardCacheManager.getInstance().saveMaterial(this.enabled, sessionId, parseAd.getMaterialId());
            }
            return parseAd;
        }
    }

    @Override
    public void putCache(String sessionId, AdInfo ad, Object obj) {
    }

    @Override
    public void refreshCache(String sessionId, AdInfo ad) {

    }
}
