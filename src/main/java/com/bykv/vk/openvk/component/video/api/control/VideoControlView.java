package com.bykv.vk.openvk.component.video.api.control;

/** The control layer over a video (play/pause, seek bar, full screen, close); its taps name it. */
public interface VideoControlView {
    /** The control sets a player view shows. */
    enum Feature {
        BASIC, LIVE
    }
}
