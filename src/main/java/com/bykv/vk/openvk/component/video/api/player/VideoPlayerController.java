package com.bykv.vk.openvk.component.video.api.player;

/** Drives an ad's video player from outside the player view. */
public interface VideoPlayerController {
    void pause();
}
