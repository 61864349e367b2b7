package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageManager;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** The top bar's taps while the dislike shows: another dislike tap or back hides the bar's dislike. */
public class TopLayoutDislike extends TopLayoutDefault {
    public TopLayoutDislike(Activity activity, AdInfo adInfo, RewardPageManager page, TopBarController topBar, boolean initSwitch) {
        super(activity, adInfo, page, topBar, initSwitch);
    }

    @Override
    public void onDislikeClick(View view) {
        topBar.switchTopLayout(1);
    }

    @Override
    public void onBackClick(View view) {
        topBar.switchTopLayout(1);
    }
}
