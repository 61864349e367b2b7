package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.settings2.GlobalConfig;
import com.bytedance.sdk.openadsdk.model.api.ad.VideoAd;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * A loaded reward video ad: besides the ad it holds its reward (amount and name, the ad's own
 * unless a reward dialog set the amount), the reward stage of a "play again" round and its texts.
 * Showing it opens the reward video page.
 */
public class RewardAd extends AdData implements VideoAd {
    private boolean rewardReady;
    private int rewardAmount;
    private int rewardStage;
    private boolean lastRound;
    private String title;
    private String subtitle;
    private String playUrl;
    private Activity activity;

    public RewardAd(GlobalConfig.ControlConfig loadParams, AdInfo adInfo, AdSlotConfig slotConfig) {
        super(loadParams, adInfo, slotConfig);
        this.rewardAmount = ExtraConfig.getRewardCount(adInfo);
    }

    /** Opens the page from the given activity, else from the activity a dialog round set, else the app. */
    @Override
    public void show(Activity from) {
        Context host = from != null ? from : activity != null ? activity : AppContext.getContext();
        if (host != null) {
            openPage(host, TTRewardVideoActivity.class);
        }
    }

    public String getRewardName() {
        return ExtraConfig.getRewardName(adInfo);
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public boolean isRewardReady() {
        return rewardReady;
    }

    /** The reward of this round was granted before the ad showed (a "play again" round). */
    public void setRewardReady(boolean rewardReady) {
        this.rewardReady = rewardReady;
    }

    public int getRewardStage() {
        return rewardStage;
    }

    public void setRewardStage(int rewardStage) {
        this.rewardStage = rewardStage;
    }

    public boolean isLastRound() {
        return lastRound;
    }

    public void setLastRound(boolean lastRound) {
        this.lastRound = lastRound;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The page of the round that loaded this ad, which the next round reports to. */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** A dialog round's ad is ready: it opens its page from the round's activity. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        show(activity);
    }
}
