package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The layout of the live-room page (the reward is earned in the ad's live room): the reward note
 * shown over the page once the room gave the reward, until the page closes.
 */
public class LiveRewardLayout extends RewardLayoutUtils {
    private final TextView rewardView;

    public LiveRewardLayout(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen) {
        super(activity, adInfo, fullScreen);
        rewardView = note(Gravity.CENTER);
        rewardView.setVisibility(View.GONE);
    }

    public void showRewardNote() {
        rewardView.setVisibility(View.VISIBLE);
    }

    public void hideRewardNote() {
        rewardView.setVisibility(View.GONE);
    }
}
