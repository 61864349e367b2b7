package com.qq.e.comm.plugin.placeholder;

/** Collects a playback's figures (PlayStatistics) from the player's progress and stall ticks. */
public interface StatsListener {

    /** Called when the player is freed. */
    void reportResult(int duration, int state);

    void onStateChanged(int state, int position, int code);

    /** A stall tick; returns false to stop further stall ticks. */
    boolean onFrame(int duration, FrameInfo frame, float rate);
}
