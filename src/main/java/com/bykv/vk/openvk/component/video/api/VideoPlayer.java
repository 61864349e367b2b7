package com.bykv.vk.openvk.component.video.api;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;

import org.json.JSONObject;

import java.util.Map;

/**
 * A media player of the video engine: it plays the video a VideoConfig names on a surface and
 * tells its Listener what happens (times in ms).
 */
public interface VideoPlayer {
    void setListener(Listener listener);

    void setDataSource(VideoConfig config);

    /** Values the engine reports with its log events. */
    void setExtra(Map<String, Object> extra);

    /** Starts (or starts again) at position; firstStart tells a new play from a resumed one. */
    void start(boolean firstStart, long position, boolean muted);

    void pause();

    void resume();

    void restart();

    void stop();

    void release();

    void seekTo(long position);

    boolean isPlaying();

    boolean isPaused();

    boolean isStopped();

    int getBufferedPercent();

    long getDuration();

    /** Time actually played since the data source was set. */
    long getTotalPlayTime();

    void setLooping(boolean looping);

    void setMode(int mode);

    void setSpeed(float speed);

    SurfaceTexture getSurfaceTexture();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceHolder getSurfaceHolder();

    void setSurfaceHolder(SurfaceHolder holder);

    void setSurfaceAvailable(boolean available);

    void refreshSurface();

    /** Hears one player; every call names the player it comes from. */
    interface Listener {
        void onCompletion(VideoPlayer player);

        void onPrepared(VideoPlayer player, long preparedPosition);

        void onFirstFrame(VideoPlayer player);

        void onError(VideoPlayer player, VideoError error);

        void onSurfaceEvent(VideoPlayer player, boolean available);

        void onRelease(VideoPlayer player);

        void onVideoSizeChanged(VideoPlayer player, int width, int height);

        void onBufferingStart(VideoPlayer player, int what, int extra, int arg);

        void onBufferingEnd(VideoPlayer player, int what);

        void onBufferingUpdate(VideoPlayer player, int percent);

        void onProgressUpdate(VideoPlayer player, long current, long total);

        void onLogEvent(VideoPlayer player, JSONObject event, String extra);

        void onPlayerPaused(VideoPlayer player);

        void onPlayerStopped(VideoPlayer player);
    }
}
