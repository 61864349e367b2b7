package com.bytedance.sdk.openadsdk.helper;

import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;

/** Whether an ad's feed view may play its video. */
public final class LiveChecker {
    private LiveChecker() {
    }

    /** A video ad may; a live ad only while the live SDK is ready to show its room. */
    public static boolean canPlayVideo(AdInfo adInfo) {
        if (LiveMetricsReporter.canReport(adInfo)) {
            return LiveManager.getInstance().getLiveStatus() == LiveManager.STATUS_READY;
        }
        return AdInfo.isVideoAd(adInfo);
    }
}
