package com.bytedance.sdk.openadsdk.core.component.reward.activity;

/** The reward video page: it grants the ad's reward once its reward time has played. */
public class TTRewardVideoActivity extends TTBaseVideoActivity {
    @Override
    public boolean isRewardPage() {
        return true;
    }

    @Override
    public int getVideoType() {
        return 1;
    }
}
