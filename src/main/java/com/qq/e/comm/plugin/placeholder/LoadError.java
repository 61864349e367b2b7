package com.qq.e.comm.plugin.placeholder;

import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * An ad's video player as its callers drive it (VideoTextureView): data source, play/pause/stop, mute, speed,
 * state, position and duration, its controller and listeners, and the view it draws in (placeholders are sized
 * from it).
 */
public interface LoadError {

    View getView();

    void setAdInfo(AdRecord record);

    void setController(VideoController controller);

    void toggleController();

    void setVideoListener(VideoListener listener);

    VideoListener getVideoListener();

    void setReporter(StatsListener statsListener);

    void setProgressListener(ProgressListener listener);

    void setScaleMode(ScaleMode mode);

    void setSuppressClick(boolean suppress);

    void updateVideoSize(int width, int height);

    /** Width:height the view keeps while no video size is known (superseded by updateVideoSize). */
    @Deprecated
    void setVideoRatio(int width, int height);

    void setDataSource(String path);

    String getDataSource();

    void play();

    void pause();

    void pauseAndLock();

    void unlockAndPlay();

    void stop();

    void stopPlayback(boolean force, boolean rewind);

    void suspend();

    void free();

    void seekTo(int position);

    void setSpeed(float speed);

    void requestMute();

    void requestUnmute();

    boolean isPlaying();

    FrameInfo getVideoState();

    PlayerType getType();

    int getPlayerVersion();

    int getDuration();

    int getCurrentPosition();

    int getPausePosition();

    int getViewWidth();

    int getViewHeight();

    /** Playback position ticks (milliseconds). */
    interface ProgressListener {
        void onProgress(int position);
    }
}
