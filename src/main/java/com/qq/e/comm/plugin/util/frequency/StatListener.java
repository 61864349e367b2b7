package com.qq.e.comm.plugin.util.frequency;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;

/**
 * Per-ad partial preload of a video (PreloadManager keeps one per placement): follows playback,
 * tells the current share of the video to load, and sends the play statistics.
 */
public interface StatListener {

    AdRecord getAdData();

    /** Playback position in milliseconds, with the step and the played percent. */
    void onPlayProgress(int playedMs, int step, int percent);

    void onVideoEvent(int playedMs, FrameInfo info);

    /** Playback ended, with the player when it failed. */
    void onFinish(LoadError error);

    /** The share of the video to load, 0..1. */
    double getLoadRatio();

    void reportStatus();

    void reportShow();

    void reportFinalState();

    /** The stat info sent along with the download. */
    String getStatusMessage();

    /** Whether the partial preload is active for the ad. */
    boolean isEnabled();
}
