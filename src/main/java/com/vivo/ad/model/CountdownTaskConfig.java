package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * Reward type 6: a countdown of duration seconds that runs while the task layer shows.
 */
public class CountdownTaskConfig extends RewardTaskConfig {
    private final int duration;

    CountdownTaskConfig(JSONObject json) {
        super(json);
        duration = JsonParserUtil.getInt("duration", json, 0);
    }

    public int getDuration() {
        return duration;
    }
}
