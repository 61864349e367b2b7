package com.bytedance.sdk.openadsdk.api.reward.video.listener;

import android.os.Bundle;

/**
 * The app's listener of a reward video ad: the playback page's events and the reward result.
 */
public interface RewardVideoListener {
    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onVideoComplete();

    void onVideoError();

    void onSkip();

    void onRewardVerify(boolean verify, int amount, String rewardName, int errorCode, String errorMsg);

    void onRewardVerifyExtra(boolean rewardVerify, int rewardAmount, Bundle info);
}
