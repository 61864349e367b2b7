package com.qq.e.comm.plugin.fs.cache;

import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/** When the reward is due: the ad's reward time, never later than the page's end position. */
public class RewardTimeCalc {

    public static long getRewardTime(long rewardMillis, AdStrategy strategy) {
        return Math.min(rewardMillis, strategy.getEndPosition());
    }
}
