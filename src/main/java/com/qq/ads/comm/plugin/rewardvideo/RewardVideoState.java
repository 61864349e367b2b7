package com.qq.ads.comm.plugin.rewardvideo;

/** The reward-video state an AdEventHub entry carries as its payload (no present code reads it). */
public class RewardVideoState {
}
