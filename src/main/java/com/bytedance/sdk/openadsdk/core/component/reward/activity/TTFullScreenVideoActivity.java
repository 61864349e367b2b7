package com.bytedance.sdk.openadsdk.core.component.reward.activity;

/** The full-screen video page: no reward; without an end card it closes when the video ends. */
public class TTFullScreenVideoActivity extends TTBaseVideoActivity {
    @Override
    public boolean isRewardPage() {
        return false;
    }

    @Override
    public int getVideoType() {
        return 2;
    }
}
