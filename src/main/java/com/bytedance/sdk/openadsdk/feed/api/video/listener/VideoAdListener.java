package com.bytedance.sdk.openadsdk.feed.api.video.listener;

import com.bytedance.sdk.openadsdk.ads.nativead.base.NativeAd;

/** Hears a feed ad's video: loaded, started, paused, resumed, its progress, its end or an error. */
public interface VideoAdListener {
    void onVideoLoad(NativeAd ad);

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdStartPlay(NativeAd ad);

    void onVideoAdPaused(NativeAd ad);

    void onVideoAdContinuePlay(NativeAd ad);

    /** Played and total duration in milliseconds. */
    void onProgressUpdate(long played, long duration);

    void onVideoAdComplete(NativeAd ad);
}
