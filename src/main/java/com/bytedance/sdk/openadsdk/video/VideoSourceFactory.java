package com.bytedance.sdk.openadsdk.video;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.ttderive.DeriveConfig;

import java.util.ArrayList;
import java.util.List;

/** Which of an ad's video sources plays, and whether its size is a real video size. */
public final class VideoSourceFactory {
    private VideoSourceFactory() {
    }

    /**
     * The ad's video is derived from its images (buildVideoModel): it has video info but no video
     * address (the info's mime type, which the players and the cache take as the address), and it
     * has images. Such a video plays without a surface.
     */
    public static boolean isVideoAd(AdInfo adInfo) {
        VideoInfo video = AdSettings2.getVideoInfo(adInfo);
        return video != null && TextUtils.isEmpty(video.getMimeType())
                && adInfo.getImageList() != null && !adInfo.getImageList().isEmpty();
    }

    /** The ad plays its second (backup) source: video mode and play mode both 1. */
    public static boolean isApplicable(AdInfo adInfo) {
        return adInfo != null && adInfo.getVideoMode() == 1 && adInfo.getPlayMode() == 1;
    }

    /** A live ad's "size" holds its live-room values, not the video's width and height. */
    public static boolean isSizeIgnored(AdInfo adInfo) {
        return LiveMetricsReporter.canReport(adInfo);
    }

    /** The video derived from the ad's images: the images in order, the ad's video length and size. */
    public static DeriveConfig buildVideoModel(AdInfo adInfo) {
        List<String> urls = new ArrayList<>();
        if (adInfo.getImageList() != null) {
            for (AdTemplate image : adInfo.getImageList()) {
                if (image != null && image.getUrl() != null) {
                    urls.add(image.getUrl());
                }
            }
        }
        double seconds = AdSettings2.getVideoDuration(adInfo);
        return new DeriveConfig(urls, seconds > 0 ? (long) (seconds * 1000) : 0,
                AdSettings2.getVideoWidth(adInfo), AdSettings2.getVideoHeight(adInfo));
    }
}
