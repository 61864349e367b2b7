package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * The ad view behind an interactive creative (a game frame or a playable): told of the container
 * made for it, its clicks and touch interactions and its trigger action, and asked for the ad's
 * video player.
 */
public interface InteractListener {
    void onContainerCreated(ViewGroup container);

    /** A click that converts (opens the ad). */
    void onAdClick(View view);

    /** A touch interaction of the creative, with its touch details. */
    void onInteraction(View view, int action, ClickInfo clickInfo);

    /** The interactive element's own trigger (a shake or twist) fired. */
    void onTrigger();

    /** The ad's video player, or null when the ad shows no video. */
    VideoPlayerController getVideoController();
}
