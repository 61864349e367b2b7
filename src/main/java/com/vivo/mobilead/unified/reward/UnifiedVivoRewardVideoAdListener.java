package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a reward video ad: ready once loaded (showAd may then open the page),
 * and what the page (RewardVideoView) does.
 */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The user has earned the reward. */
    void onRewardVerify();
}
