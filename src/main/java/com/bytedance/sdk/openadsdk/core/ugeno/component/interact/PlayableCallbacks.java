package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

/** Playback control an interact component hands to its container: mute, start, restart, stop, and the ad action. */
public interface PlayableCallbacks {
    void onMuteChanged(boolean mute);

    void onStartPlay();

    void onAdAction();

    void onRestartPlay();

    void onStopPlay();
}
