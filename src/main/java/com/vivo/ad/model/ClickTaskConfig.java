package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * Reward types 2 to 5: a click task. The tip shows at second tipTime; an activation task grants
 * anyway after timeout seconds when timeout is positive.
 */
public class ClickTaskConfig extends RewardTaskConfig {
    private final int tipTime;
    private final long timeout;

    ClickTaskConfig(JSONObject json) {
        super(json);
        tipTime = JsonParserUtil.getInt("tipTime", json, 0);
        timeout = JsonParserUtil.getLong("timeout", json, 0);
    }

    public int getTipTime() {
        return tipTime;
    }

    public long getTimeout() {
        return timeout;
    }
}
