package com.bykv.vk.openvk.component.video.api.config;

/**
 * Whether the video cache is on (it is unless switched off).
 */
public final class VideoSettings {
    private static volatile boolean enabled = true;

    private VideoSettings() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
