package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageManager;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** The top bar's taps while a countdown runs: skip and close wait until the page allows them. */
public class TopLayoutCountdown extends TopLayoutDefault {
    public TopLayoutCountdown(Activity activity, AdInfo adInfo, RewardPageManager page, TopBarController topBar, boolean initSwitch) {
        super(activity, adInfo, page, topBar, initSwitch);
    }

    @Override
    public void onSkipClick(View view) {
        if (page.canLeave()) {
            page.skip();
        }
    }

    @Override
    public void onCloseClick(View view) {
        if (page.canLeave()) {
            page.close();
        }
    }
}
