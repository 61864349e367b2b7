package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;

/**
 * The layout of the live-room page (the reward is earned in the ad's live room): the reward note
 * shown over the page once the room gave the reward, until the page closes.
 */
public class LiveRewardLayout extends RewardLayoutUtils {
    private final TextView rewardView;

    public LiveRewardLayout(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen) {
        super(activity, adInfo, fullScreen);
        rewardView = new TextView(activity);
        rewardView.setTextColor(Color.WHITE);
        rewardView.setVisibility(View.GONE);
        View content = activity.findViewById(ResourceHelper2.ID_CONTENT);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(rewardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void showRewardNote() {
        rewardView.setVisibility(View.VISIBLE);
    }

    public void hideRewardNote() {
        rewardView.setVisibility(View.GONE);
    }
}
