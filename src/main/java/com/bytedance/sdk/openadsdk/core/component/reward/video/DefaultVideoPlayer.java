package com.bytedance.sdk.openadsdk.core.component.reward.video;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.playback.BasePlayer;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;

/** The video player of a reward or full-screen page: its play type is the page's (1 reward, 2 full screen). */
public class DefaultVideoPlayer extends BasePlayer {
    private final TTBaseVideoActivity activity;

    public DefaultVideoPlayer(TTBaseVideoActivity activity, ViewGroup container, AdInfo adInfo, AdInteraction interaction) {
        super(activity, container, adInfo, interaction);
        this.activity = activity;
    }

    @Override
    protected int getVideoType() {
        return activity.getVideoType();
    }
}
