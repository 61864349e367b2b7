/*
 * Strategy for reward video ads: it opens the ad through RewardVideoHelper and reads availability,
 * load count, timeout, fallback, clickability and autoplay from per-position config. It is a video
 * ad that is skippable but not full screen. The base class therefore asks before an early close
 * and at the end, allows the close question and shows an end card instead of closing.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;

class RewardStrategy extends AdStrategy {

    public RewardStrategy(AdRecord ad) {
        super(ad);
    }

    @Override
    public void show(Context context) {
        // Records of any other class are not shown, and the call does nothing.
        if (ad instanceof RewardVideoAdData) {
            RewardVideoHelper.show(context, (RewardVideoAdData) ad);
        }
    }

    @Override
    public boolean isAvailable() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{41977, 141, 156, 166, 139, 143, 151, 138, 156, 154, 142, 143, 159}), posId, 0, ext) == 1;
    }

    @Override
    public int getSourceType() {
        if (ad instanceof RewardVideoAdData) {
            return ((RewardVideoAdData)ad).getRewardAmount();
        }
        return 0;
    }

    @Override
    public int getLoadCount() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{52723, 129, 150, 128, 135, 131, 159}), posId, 0, ext);
    }

    @Override
    public String getTag() {
        return decrypt_string.decrypt(new int[]{1410, 208, 231, 245, 227, 240, 230});
    }

    @Override
    public int getTimeoutSeconds() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        // The fallback chain matches the interstitial one: config unless it is -1, then the ad
        // item's depth if 0 or more, then 4. For example, no config and no ad item give 4.
        int confSec = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{62402, 164, 177, 176, 175, 171, 166, 182}), posId, -1, ext);
        if (confSec != -1) {
            return confSec;
        }

        AdItem adItem = ad.getAdResult();
        if (adItem != null) {
            int timeout = adItem.getDepth();
            if (timeout >= 0) {
                return timeout;
            }
        }

        return 4;
    }

    @Override
    public long getExpireTime() {
        // No expiry is configured; the largest long is returned.
        return Long.MAX_VALUE;
    }

    @Override
    public int getStyle() {
        if (ad.hasExtInfo()) {
            return 1;
        }
        return 2;
    }

    /**
     * Always cacheable, unlike the interstitial, whose caching follows the record's video flag.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isFallbackEnabled() {
        // A nonzero switch state turns fallback off before any config is read. Otherwise any
        // nonzero config value turns it on.
        int switchState = PlayTimeCalc.getSwitchState();
        if (switchState != 0) {
            return false;
        }
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return (ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{39784, 14, 27, 26, 11, 1, 12, 27}), posId, 0, ext) != 0);
    }

    @Override
    public boolean isClickable() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{57574, 146, 131, 185, 148, 144, 136, 149, 130, 132, 148}), posId, 0, ext) == 1;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public boolean isAutoPlay() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{26961, 37, 52, 14, 35, 39, 63, 34, 53, 48, 52, 50, 48, 35}), posId, 0, ext) == 1;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * No show or close report is sent, so for this type AdStrategy.finish only finishes the
     * activity.
     */
    @Override
    public void reportShowEvent() {

    }

    @Override
    public void reportCloseEvent() {

    }

    @Override
    public boolean isVideoAd() {
        return true;
    }
}
