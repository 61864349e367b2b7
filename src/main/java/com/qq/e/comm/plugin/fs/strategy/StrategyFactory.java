/*
 * Picks the AdStrategy subclass for an ad record from its loader type.
 */
package com.qq.e.comm.plugin.fs.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;

public class StrategyFactory {

    /**
     * Reward video is checked before interstitial. A reward ad whose result is present and
     * skippable gets ExtendedRewardStrategy, otherwise RewardStrategy. Any type that is neither is
     * logged and yields null, which callers must handle.
     */
    public static AdStrategy create(AdRecord ad) {
        AdStrategy strategy = null;
        AdType type = ad.getAdLoader();
        if (type.isRewardVideo()) {
            if(ad.getAdResult() != null && ad.getAdResult().isSkippable()) {
                strategy = new ExtendedRewardStrategy(ad);
            } else {
                strategy = new RewardStrategy(ad);
            }
        } else if (type.isInterstitial()) {
            strategy = new InterstitialStrategy(ad);
        } else {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{34604, 106, 127, 110, 69, 86, 106, 77, 79, 88, 67, 94, 85}),
                    decrypt_string.decrypt(new int[]{354, 86026, 89389, 102447, 97804, 86688, 91154, 95357, 90994, 88147, 101447, 130670, 89885, 87336, 97561, 87785, 103547, 101005, 130659}));
        }
        return strategy;
    }
}
