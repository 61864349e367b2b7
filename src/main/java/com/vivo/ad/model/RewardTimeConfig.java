package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * Reward type 1: the reward comes after watching rewardSeconds.
 */
public class RewardTimeConfig extends RewardTaskConfig {
    private final int rewardSeconds;

    RewardTimeConfig(JSONObject json) {
        super(json);
        rewardSeconds = JsonParserUtil.getInt("rewardSeconds", json, 0);
    }

    public int getRewardSeconds() {
        return rewardSeconds;
    }
}
