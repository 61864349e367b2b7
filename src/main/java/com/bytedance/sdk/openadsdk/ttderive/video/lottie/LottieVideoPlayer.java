package com.bytedance.sdk.openadsdk.ttderive.video.lottie;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bytedance.sdk.openadsdk.ttderive.DeriveConfig;

import java.util.Map;

/**
 * Plays a video derived from an ad's images: it runs the derived length on the clock, steps
 * through the images (their index is the render view's tag) and reports prepare, progress (every
 * 200 ms) and completion like a media player.
 */
public class LottieVideoPlayer implements VideoPlayer {
    private static final long TICK_MS = 200;

    private final RenderView renderView;
    private final DeriveConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
    private boolean looping;
    private boolean playing;
    private boolean paused;
    private boolean stopped;
    private long position;
    private long playedTime;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            position += now - lastTick;
            playedTime += now - lastTick;
            lastTick = now;
            long duration = getDuration();
            if (position >= duration) {
                position = duration;
                showImage();
                if (listener != null) {
                    listener.onProgressUpdate(LottieVideoPlayer.this, position, duration);
                }
                if (looping) {
                    position = 0;
                } else {
                    playing = false;
                    stopped = true;
                    if (listener != null) {
                        listener.onCompletion(LottieVideoPlayer.this);
                    }
                    return;
                }
            } else if (listener != null) {
                showImage();
                listener.onProgressUpdate(LottieVideoPlayer.this, position, duration);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public LottieVideoPlayer(RenderView renderView, DeriveConfig config) {
        this.renderView = renderView;
        this.config = config;
    }

    /** Marks the render view with the index of the image the position falls on. */
    private void showImage() {
        int count = config.getImageUrls().size();
        View view = renderView == null ? null : renderView.getView();
        if (count == 0 || view == null || getDuration() <= 0) {
            return;
        }
        int index = (int) Math.min(count - 1, position * count / getDuration());
        view.setTag(config.getImageUrls().get(index));
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The derived video has no file: the config's source is not read. */
    @Override
    public void setDataSource(VideoConfig videoConfig) {
        stopped = false;
    }

    @Override
    public void setExtra(Map<String, Object> extra) {
        if (listener != null && extra != null) {
            listener.onLogEvent(this, new org.json.JSONObject(extra), "derive");
        }
    }

    @Override
    public void start(boolean firstStart, long startPosition, boolean muted) {
        position = Math.max(0, startPosition);
        if (firstStart && listener != null) {
            listener.onPrepared(this, position);
            listener.onVideoSizeChanged(this, config.getWidth(), config.getHeight());
            listener.onFirstFrame(this);
        }
        go();
    }

    private void go() {
        playing = true;
        paused = false;
        stopped = false;
        lastTick = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onPlayerPaused(this);
            }
        }
    }

    @Override
    public void resume() {
        if (paused) {
            go();
        }
    }

    @Override
    public void restart() {
        position = 0;
        go();
    }

    @Override
    public void stop() {
        playing = false;
        paused = false;
        stopped = true;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onPlayerStopped(this);
        }
    }

    @Override
    public void release() {
        stop();
        if (listener != null) {
            listener.onRelease(this);
        }
    }

    @Override
    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, getDuration()));
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    /** All images are at hand, so the whole derived video counts as buffered. */
    @Override
    public int getBufferedPercent() {
        return 100;
    }

    @Override
    public long getDuration() {
        return config.getDurationMs();
    }

    @Override
    public long getTotalPlayTime() {
        return playedTime;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Engine modes pick a decoder; the derived video has none, so the mode only goes to the log. */
    @Override
    public void setMode(int mode) {
        if (listener != null) {
            listener.onLogEvent(this, new org.json.JSONObject(), "mode " + mode);
        }
    }

    /** The images step by wall time; a speed would only skip images, so the play keeps speed 1. */
    @Override
    public void setSpeed(float speed) {
        if (listener != null) {
            listener.onLogEvent(this, new org.json.JSONObject(), "speed " + speed);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    @Override
    public void setSurfaceAvailable(boolean available) {
        if (listener != null) {
            listener.onSurfaceEvent(this, available);
        }
    }

    @Override
    public void refreshSurface() {
        showImage();
    }
}
