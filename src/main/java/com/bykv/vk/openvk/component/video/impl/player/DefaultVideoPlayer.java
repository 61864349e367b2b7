package com.bykv.vk.openvk.component.video.impl.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bytedance.sdk.component.utils.LogUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * The system media player behind an ad video: it opens the config's URL, starts once prepared
 * (at the asked position), and reports prepare, first frame, size, buffering, progress (every
 * 200 ms while playing), completion and errors to its listener. States: 200 idle, 201 preparing,
 * 202 playing, 203 paused or stopped, 204 completed, 205 released.
 */
public class DefaultVideoPlayer implements VideoPlayer {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String playerId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Listener listener;
    private VideoConfig config;
    private Map<String, Object> extra;
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private boolean looping;
    private boolean muted;
    private long startPosition;
    private long playedTime;
    private long lastTick;
    private int bufferedPercent;
    private volatile int state = 200;
    private int mode;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || state != 202) {
                return;
            }
            long now = android.os.SystemClock.elapsedRealtime();
            playedTime += now - lastTick;
            lastTick = now;
            if (listener != null) {
                listener.onProgressUpdate(DefaultVideoPlayer.this, mediaPlayer.getCurrentPosition(), getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public DefaultVideoPlayer(String playerId) {
        this.playerId = playerId;
    }

    public int getState() {
        return state;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(VideoConfig config) {
        this.config = config;
    }

    @Override
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    @Override
    public void start(boolean firstStart, long position, boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null && (state == 203 || state == 204) && !firstStart) {
            seekTo(position);
            applyVolume();
            mediaPlayer.start();
            playing();
            return;
        }
        open(position);
    }

    /** Opens the config's URL in a new media player; it starts at position once prepared. */
    private void open(long position) {
        releasePlayer();
        if (config == null) {
            fail(-1, 0, "no data source");
            return;
        }
        startPosition = position;
        playedTime = 0;
        state = 201;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (listener != null) {
                    listener.onPrepared(DefaultVideoPlayer.this, startPosition);
                }
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                }
                applyVolume();
                mp.setLooping(looping);
                if (!startsWhenPrepared()) {
                    state = 203;
                    return;
                }
                mp.start();
                playing();
                if (listener != null) {
                    listener.onFirstFrame(DefaultVideoPlayer.this);
                    logEvent("first_frame");
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                state = 204;
                handler.removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onProgressUpdate(DefaultVideoPlayer.this, getDuration(), getDuration());
                    listener.onCompletion(DefaultVideoPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extraCode) {
                if (mp == mediaPlayer) {
                    fail(what, extraCode, "media player error");
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null && mp == mediaPlayer) {
                    listener.onVideoSizeChanged(DefaultVideoPlayer.this, width, height);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
                if (listener != null && mp == mediaPlayer) {
                    listener.onBufferingUpdate(DefaultVideoPlayer.this, percent);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extraCode) {
                if (listener == null || mp != mediaPlayer) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStart(DefaultVideoPlayer.this, what, extraCode, 0);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingEnd(DefaultVideoPlayer.this, what);
                }
                return false;
            }
        });
        try {
            attachSurface();
            player.setDataSource(config.getUrl());
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.d("DefaultVideoPlayer", "open failed: " + e.getMessage());
            fail(-1004, 0, String.valueOf(e.getMessage()));
        }
    }

    /** Whether a prepared video starts at once (else it waits, paused, for resume). */
    protected boolean startsWhenPrepared() {
        return true;
    }

    private void playing() {
        state = 202;
        lastTick = android.os.SystemClock.elapsedRealtime();
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void fail(int code, int extraCode, String message) {
        state = 200;
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onError(this, new VideoError(code, extraCode, message));
        }
    }

    private void logEvent(String name) {
        if (listener == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("player_id", playerId);
            event.put("mode", mode);
            event.put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
            // only strings and numbers
        }
        listener.onLogEvent(this, event, extra == null ? null : String.valueOf(extra));
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void attachSurface() {
        if (mediaPlayer == null) {
            return;
        }
        if (surfaceTexture != null) {
            Surface old = surface;
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            if (old != null) {
                old.release();
            }
        } else if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && state == 202) {
            mediaPlayer.pause();
            state = 203;
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPlayerPaused(this);
            }
        }
    }

    @Override
    public void resume() {
        if (mediaPlayer != null && state == 203) {
            applyVolume();
            mediaPlayer.start();
            playing();
        }
    }

    @Override
    public void restart() {
        if (mediaPlayer != null && state >= 202 && state <= 204) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            playing();
        } else {
            open(0);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && (state == 202 || state == 203)) {
            mediaPlayer.pause();
            state = 203;
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPlayerStopped(this);
            }
        }
    }

    @Override
    public void release() {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        state = 205;
        if (listener != null) {
            listener.onRelease(this);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            old.release();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && state >= 202 && state <= 204) {
            mediaPlayer.seekTo((int) position);
        } else {
            startPosition = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == 202;
    }

    @Override
    public boolean isPaused() {
        return state == 203;
    }

    @Override
    public boolean isStopped() {
        return state == 203 || state == 204 || state == 205;
    }

    @Override
    public int getBufferedPercent() {
        return bufferedPercent;
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer != null && state >= 202 ? mediaPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getTotalPlayTime() {
        return playedTime;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** The engine mode asked for; the system player plays every mode alike and reports it in its log events. */
    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null && android.os.Build.VERSION.SDK_INT >= 23 && state == 202) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        attachSurface();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        attachSurface();
    }

    @Override
    public void setSurfaceAvailable(boolean available) {
        if (listener != null) {
            listener.onSurfaceEvent(this, available);
        }
    }

    @Override
    public void refreshSurface() {
        attachSurface();
    }
}
