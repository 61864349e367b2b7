package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The task a reward video sets the user: from which second (showTime) the task layer shows, whether
 * the task is on, and whether the video keeps playing under the task layer (pauseMode 0 resumes it).
 * The reward type picks the kind: 1 a watch time, 2 to 5 a click task, 6 a countdown.
 */
public class RewardTaskConfig implements Serializable {
    private final boolean enabled;
    private final int showTime;
    private final int pauseMode;

    RewardTaskConfig(JSONObject json) {
        enabled = JsonParserUtil.getInt("enabled", json, 0) == 1;
        showTime = JsonParserUtil.getInt("showTime", json, 0);
        pauseMode = JsonParserUtil.getInt("pauseMode", json, 0);
    }

    /**
     * The task of the given reward type; null for a type without a task or without its JSON.
     */
    static RewardTaskConfig create(JSONObject json, int rewardType) {
        if (json == null) {
            return null;
        }
        switch (rewardType) {
            case 1:
                return new RewardTimeConfig(json);
            case 2:
            case 3:
            case 4:
            case 5:
                return new ClickTaskConfig(json);
            case 6:
                return new CountdownTaskConfig(json);
            default:
                return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getPauseMode() {
        return pauseMode;
    }
}
