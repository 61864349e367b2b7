package com.bytedance.sdk.openadsdk.helper;

import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** Whether an ad is a live-room ad, and whether its feed view may play its video. */
public final class LiveChecker {
    private LiveChecker() {
    }

    /** A video ad may; a live ad only while the live SDK is ready to show its room. */
    public static boolean canPlayVideo(AdInfo adInfo) {
        if (isLive(adInfo)) {
            return LiveManager.getInstance().getLiveStatus() == LiveManager.STATUS_READY;
        }
        return AdInfo.isVideoAd(adInfo);
    }

    /** A live-room ad: its link (the ad's extra info) is a live room's (LiveFilter). */
    public static boolean isLive(AdInfo adInfo) {
        return LiveFilter.isLiveAd(adInfo);
    }
}
