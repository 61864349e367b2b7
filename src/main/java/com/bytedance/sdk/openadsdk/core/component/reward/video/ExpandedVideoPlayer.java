package com.bytedance.sdk.openadsdk.core.component.reward.video;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;

/** The page's player for the alternate rendering: the video plays expanded over the whole page. */
public class ExpandedVideoPlayer extends DefaultVideoPlayer {
    public ExpandedVideoPlayer(TTBaseVideoActivity activity, ViewGroup container, AdInfo adInfo, AdInteraction interaction) {
        super(activity, container, adInfo, interaction);
        setFullScreen(true);
    }
}
