package com.qq.e.comm.plugin.video;

/**
 * Whether this process has played an ad video to an end (completion or release after some
 * playback) and the last player error code. Only network ads are recorded (VideoTextureView).
 */
public class VideoPlaybackRecorder {

    private static final VideoPlaybackRecorder INSTANCE = new VideoPlaybackRecorder();

    private volatile boolean recorded;
    private volatile int lastError;

    public static VideoPlaybackRecorder getInstance() {
        return INSTANCE;
    }

    public void record() {
        recorded = true;
    }

    public boolean hasRecord() {
        return recorded;
    }

    public void recordError(int code) {
        lastError = code;
    }
}
