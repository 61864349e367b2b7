package com.bykv.vk.openvk.component.video.api.player.listener;

/** Hears whether an ad's video loaded, or the player's error codes. */
public interface VideoAdLoadListener {
    void onVideoLoad();

    void onVideoError(int errorCode, int extraCode);
}
