package com.bytedance.sdk.openadsdk.core.volume;

/**
 * Told the new music-stream volume when VolumeController sees it change (0 means silent).
 */
public interface VolumeChangeListener {
    void onVolumeChanged(int volume);
}
