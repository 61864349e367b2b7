package com.qq.ads.comm.plugin.rewardvideo;

/**
 * One delivered reward: the amount, the played milliseconds, the strategy's reward setting, the
 * reward's source and its type (1 from the video, 2 from the end card, 0 when the ad cannot reward).
 */
public class RewardInfo {
    public final long amount;
    public final int playedTime;
    public final int rewardConfig;
    public final int extra;
    public final int source;
    public final int type;

    public RewardInfo(long amount, int playedTime, int rewardConfig, int extra, int source, int type) {
        this.amount = amount;
        this.playedTime = playedTime;
        this.rewardConfig = rewardConfig;
        this.extra = extra;
        this.source = source;
        this.type = type;
    }
}
