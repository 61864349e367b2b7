package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageManager;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** The top bar's taps over the end card: the video is over, so skip closes like close. */
public class TopLayoutEndCard extends TopLayoutDefault {
    public TopLayoutEndCard(Activity activity, AdInfo adInfo, RewardPageManager page, TopBarController topBar, boolean initSwitch) {
        super(activity, adInfo, page, topBar, initSwitch);
    }

    @Override
    public void onSkipClick(View view) {
        page.close();
    }
}
