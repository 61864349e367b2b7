package com.qq.ads.comm.plugin.rewardvideo;

/** The process-wide reward-video manager: a reward-video ad is bound to it, reward reports name it. */
public enum RewardVideoManager {
    INSTANCE
}
