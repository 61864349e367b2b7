package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.reward.flow.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.task.info.RewardInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * Starts a reward task's next ad: the ad (already served with the current one) shows as a reward
 * video page over the current page, with the task's info, under the slot it was loaded for.
 */
public class RewardLauncher {
    private final Context context;
    private final AdInfo adInfo;
    private final AdSlotConfig slot;
    private RewardInfo rewardInfo;

    public RewardLauncher(Context context, AdInfo adInfo, AdSlotConfig slot) {
        this.context = context;
        this.adInfo = adInfo;
        this.slot = slot;
    }

    public void setRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    /** Shows the ad's page from the activity (the app when the activity is gone). */
    public void launch(Activity activity) {
        if (adInfo == null) {
            return;
        }
        RewardAd ad = RewardVideoLoader.getInstance().createTaskAd(adInfo, slot);
        if (rewardInfo != null) {
            ad.setTitle(rewardInfo.getKey());
        }
        ad.show(activity != null ? activity : context instanceof Activity ? (Activity) context : null);
    }
}
