package com.bykv.vk.openvk.component.video.api.ad;

/** An ad with a video: its length in seconds and its size in pixels. */
public interface VideoAd {
    double getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();
}
