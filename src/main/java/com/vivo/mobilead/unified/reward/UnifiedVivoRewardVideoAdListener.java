package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a reward video ad (RewardVideoView tells it what the page does).
 */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The user has earned the reward. */
    void onRewardVerify();
}
