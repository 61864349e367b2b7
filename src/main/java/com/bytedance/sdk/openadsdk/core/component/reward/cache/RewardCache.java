/*
 * Reward-ad store that forwards each call to the RewardCacheManager singleton with the enabled
 * flag given at construction and tracks no caller objects. preloadAd and refreshCache are handed
 * to ThreadUtils2.registerCallback as named tasks, while clearCache and getCache call the manager
 * inline and unlocked. preloadVideo and putCache do nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

public class RewardCache implements RewardCacheStore {

    private boolean enabled;

    public RewardCache(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isAllowed(String sessionId) {
        // Never refuses a session, unlike the reference-tracking stores, which first check for
        // cached data.
        return true;
    }

    @Override
    public void preloadAd(final AdSlotConfig adSlot, final AdInfo ad) {
        // Slots with content are preloaded too; a missing expiry becomes (now in ms + cache limit)
        // / 1000, for example (10,000 + 5,000) / 1000 = 15.
        if (ad.getExpireTime() <= 0) {
            ad.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getCacheLimit()) / 1000);
        }
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{34744, 232, 202, 221, 212, 215, 217,
                220, 235, 204, 202, 217, 204, 221, 223, 193, 235, 208, 215, 207, 252, 221, 212, 221, 204, 221, 149, 215,
                214, 246, 221, 204, 207, 215, 202, 211, 234, 221, 203, 200, 215, 214, 203, 221})) {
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
        // Only removes the ad data: there is no clearAdData call and no reference queue to drain.
        RewardCacheManager.getInstance().removeAdData(this.enabled, sessionId);
    }

    @Override
    public AdInfo getCache(String sessionId) {
        // A plain read with no save afterwards, so handing out an ad records nothing in the
        // manager.
        return RewardCacheManager.getInstance().parseAd(enabled, sessionId);
    }

    @Override
    public void putCache(String sessionId, AdInfo ad, Object obj) {

    }

    @Override
    public void refreshCache(final String sessionId, final AdInfo ad) {
        ThreadUtils2.registerCallback(new NamedRunnable(decrypt_string.decrypt(new int[]{49372, 140, 174, 185, 176, 179, 189,
                184, 143, 168, 174, 189, 168, 185, 187, 165, 143, 180, 179, 171, 152, 185, 176, 185, 168, 185, 241, 179,
                178, 143, 180, 179, 171})) {
            @Override
            public void run() {
                // Saves the material id from the task rather than inline.
                RewardCacheManager.getInstance().saveMaterial(enabled, sessionId, ad.getMaterialId());
            }
        });
    }
}
