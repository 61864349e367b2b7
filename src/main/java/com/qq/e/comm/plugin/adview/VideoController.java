package com.qq.e.comm.plugin.adview;

import android.view.View;

import com.qq.e.comm.plugin.placeholder.LoadError;

/** A native ad's video as its host drives it (video.VideoPlayerController): view, playback, state and events. */
public interface VideoController {

    View getView();

    void updateProgress(long position, long elapsedTime, int percentage);

    void setCallback(PlayerCallback callback);

    void setVideoUrl(String playUrl);

    LoadError getLoadError();

    void play();

    int getProgressPercent();

    int getPlayCount();

    int getErrorCode();

    int getPlayState();

    int getCurrentPosition();

    int getDuration();
}
