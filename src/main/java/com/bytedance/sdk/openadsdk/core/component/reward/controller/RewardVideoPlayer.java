package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;

/**
 * The reward page's video as its sound handling sees it: whether it plays or shows, whether its
 * sound may be changed, and what muting, a size change or the reward's end do to it.
 */
public class RewardVideoPlayer {
    private final TTBaseVideoActivity activity;
    private final VideoPlaybackManager manager;
    private boolean soundEnabled = true;

    public RewardVideoPlayer(TTBaseVideoActivity activity, VideoPlaybackManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public boolean isVideoPlaying() {
        return manager.isVideoPlaying();
    }

    /** The video is on the page and not over. */
    public boolean isVideoShowing() {
        return manager.hasPlayer() && !manager.isPlayEnded();
    }

    public boolean isPlayable() {
        return manager.hasPlayer() && !activity.isFinishing();
    }

    public boolean isSoundControllable() {
        return soundEnabled && manager.hasPlayer();
    }

    public void setMuted(boolean muted) {
        manager.setVideoMuted(muted);
    }

    /** Whether the sound button may change the sound (a second play keeps it off). */
    public void setSoundEnabled(boolean secondaryPlay) {
        soundEnabled = !secondaryPlay;
    }

    /** Draws the current frame again. */
    public void refreshPlayerView() {
        manager.refreshVideo();
    }

    /** The reward is granted: the rest of the video plays without the countdown bar. */
    public void onRewardFinished() {
        if (activity.getTopBar() != null) {
            activity.getTopBar().setTimerVisible(false);
        }
    }

    /** Fits the video's view to a new size (px). */
    public void updateSize(int width, int height) {
        View container = activity.getVideoContainer();
        if (container != null && width > 0 && height > 0) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = width;
            params.height = height;
            container.setLayoutParams(params);
        }
    }
}
