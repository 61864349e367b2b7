package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** The layout of the plain video page: its parts as RewardLayoutUtils lays them, the title on the bar. */
public class VideoRewardLayout extends RewardLayoutUtils {
    public VideoRewardLayout(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen) {
        super(activity, adInfo, fullScreen);
        setTitleVisibility(fullScreen ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
