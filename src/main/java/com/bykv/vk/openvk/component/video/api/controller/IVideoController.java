package com.bykv.vk.openvk.component.video.api.controller;

import com.bykv.vk.openvk.component.video.api.PlayerTask;
import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.control.listener.FullScreenListener;
import com.bykv.vk.openvk.component.video.api.control.listener.InteractionListener;
import com.bykv.vk.openvk.component.video.api.control.listener.VideoStateListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

import java.util.Map;

/**
 * Plays one ad video: it drives the engine's VideoPlayer, keeps the play's positions (ms) and
 * counts, and tells its listeners.
 */
public interface IVideoController {
    boolean play(VideoConfig config);

    void replay();

    void pause();

    /** Pauses the engine only, reporting nothing. */
    void pausePlayer();

    void resume();

    void restart();

    void stop();

    void release();

    void close(boolean hasError, int from);

    void destroy();

    void seekTo(long position);

    void setPosition(long position);

    IVideoView getVideoView();

    VideoPlayer getVideoPlayer();

    /** The running play, or null when no engine player is set. */
    PlayerTask getPlayerTask();

    /** The view that shows the play, which play reports name. */
    NativeVideoController getPlayerInfo();

    long getCurrentPosition();

    void setCurrentPosition(long position);

    void setBufferPosition(long position);

    void setMediaPosition(long position);

    long getPlayedDuration();

    long getPlayPosition();

    long getStartTime();

    long getDuration();

    int getBufferedPercent();

    int getMaxProgressPercent();

    int getVideoState();

    boolean isPrepared();

    boolean isPlaying();

    boolean isLoaded();

    boolean isReady();

    boolean isActive();

    boolean isEnded();

    boolean isBuffering();

    boolean isPlayCompleted();

    boolean isWithinPlayLimit();

    boolean isBelowPlayLimit();

    boolean isPreloadEnabled();

    boolean isUserPaused();

    boolean isFullScreen();

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isAutoPlay();

    void setAutoPlay(boolean autoPlay);

    boolean shouldAutoStart();

    void setMuted(boolean muted);

    void setVolume(int volume);

    void setVideoConfig(VideoConfig config);

    void setExtraParams(Map<String, Object> params);

    void setFullScreenListener(FullScreenListener listener);

    void setVideoStateListener(VideoStateListener listener);

    void setInteractionListener(InteractionListener listener);

    void setProgressListener(ProgressListener listener);

    /** Reports how the play ended (1 closed by the user, 4 completed). */
    void reportVideoEnd(int type);

    /** Hears the play's position (ms) as it moves. */
    interface ProgressListener {
        void onProgress(long currentMs, long totalMs);
    }
}
