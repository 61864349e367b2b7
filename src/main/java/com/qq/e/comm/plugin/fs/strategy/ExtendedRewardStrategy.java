/*
 * Reward video strategy for ad results marked skippable. It differs from RewardStrategy only in
 * clickability, which it reads from its own config key and which is true only for a value of
 * exactly 1.
 */
package com.qq.e.comm.plugin.fs.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache6.ConfigCache;

class ExtendedRewardStrategy extends RewardStrategy {

    public ExtendedRewardStrategy(AdRecord ad) {
        super(ad);
    }

    @Override
    public boolean isClickable() {
        String posId = ad.getPosId();
        JsonWrapper ext = ad.getAdDataModel();
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{28104, 186, 184, 166, 187, 172, 170, 186}), posId, 0, ext) == 1;
    }
}
