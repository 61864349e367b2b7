package com.bykv.vk.openvk.component.video.api.control.listener;

/** Hears a player entering or leaving full screen. */
public interface FullScreenListener {
    void onFullScreenChanged(boolean fullScreen);
}
