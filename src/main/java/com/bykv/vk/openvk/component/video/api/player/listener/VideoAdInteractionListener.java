package com.bykv.vk.openvk.component.video.api.player.listener;

/** Hears an ad video's playback: started, paused, resumed, its progress (ms) and its end. */
public interface VideoAdInteractionListener {
    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onProgressUpdate(long played, long duration);

    void onVideoAdComplete();
}
