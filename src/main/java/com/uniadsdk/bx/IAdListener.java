package com.uniadsdk.bx;

/**
 * Events of one ad shown for a scene (YDUniAdSDK.showAdByScene).
 */
public interface IAdListener {
    void onLoaded();

    void onLoaded(LoadAdData adData);

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();

    /** Reward of a rewarded video. */
    void onReward(String rewardName, int rewardAmount);

    /** A rewarded-style ad was watched to the end. */
    void onAdStyleReward();

    void onFailed(int code, String msg);

    void onNativeAdLoaded(NativeAdData nativeAdData);

    void onNativeReward(String rewardName, int rewardAmount);
}
