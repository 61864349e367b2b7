package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The reward part of an ad: how the reward is earned (the reward type and its task), and a
 * resource the reward page needs with whether it must be downloaded before the ad is shown.
 */
public class RewardInfo implements Serializable {
    public final boolean needDownload;
    private final String downloadUrl;
    private int rewardType;
    private final RewardTaskConfig taskConfig;
    /** The texts of the reward page: rewarded, video completed, counting down, the countdown
     * format (%d: seconds left) and the retain dialog's title; null when the ad gives none. */
    private final String rewardedText;
    private final String completedText;
    private final String countingText;
    private final String countdownFormat;
    private final String retainTitle;

    public RewardInfo(JSONObject json) {
        needDownload = JsonParserUtil.getInt("needDownload", json, 0) == 1;
        downloadUrl = JsonParserUtil.getString("downloadUrl", json);
        rewardType = JsonParserUtil.getInt("rewardType", json, 0);
        taskConfig = RewardTaskConfig.create(JsonParserUtil.getObject("task", json), rewardType);
        rewardedText = JsonParserUtil.getString("rewardedText", json);
        completedText = JsonParserUtil.getString("completedText", json);
        countingText = JsonParserUtil.getString("countingText", json);
        countdownFormat = JsonParserUtil.getString("countdownFormat", json);
        retainTitle = JsonParserUtil.getString("retainTitle", json);
    }

    public int getRewardType() {
        return rewardType;
    }

    /**
     * The task stays as parsed: a click task of type 3 to 5 set to 2 is granted on the first click.
     */
    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public RewardTaskConfig getTaskConfig() {
        return taskConfig;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRewardedText() {
        return rewardedText;
    }

    public String getCompletedText() {
        return completedText;
    }

    public String getCountingText() {
        return countingText;
    }

    public String getCountdownFormat() {
        return countdownFormat;
    }

    public String getRetainTitle() {
        return retainTitle;
    }
}
