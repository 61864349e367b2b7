package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The top bar of a page that mixes the video with a browser (display mode three): back is shown,
 * as the browser part can be left by it, and the dislike sits on the left.
 */
public class RewardBrowserMixTopLayoutImpl extends TopLayoutImpl {
    public RewardBrowserMixTopLayoutImpl(Context context) {
        super(context);
    }

    @Override
    public RewardBrowserMixTopLayoutImpl init(AdInfo adInfo) {
        super.init(adInfo);
        setShowBack(true);
        setDislikeLeft(true);
        return this;
    }
}
