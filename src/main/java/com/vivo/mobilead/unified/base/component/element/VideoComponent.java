package com.vivo.mobilead.unified.base.component.element;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.player.VideoListener;
import com.vivo.mobilead.video.VideoCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The video of a template page: a MediaPlayer drawn on a TextureView, with the cover shown until
 * the first frame and a thin progress bar. It tells its VideoListener what the playback does
 * (progress once a second while playing). A looping video starts again after each completion.
 * While play is not allowed (an end card over it) start and resume are ignored; while locked,
 * pause is.
 */
public class VideoComponent extends NativeViewBase {
    private static final long PROGRESS_INTERVAL = 1000L;

    private final FrameLayout root;
    private final ImageView coverView;
    private final ProgressBar progressBar;
    private final TextureView textureView;
    private Surface videoSurface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private VideoListener listener;
    private AdItem adItem;
    private String url;
    private boolean useProxy;
    private int cacheLevel;
    private boolean loop;
    private boolean autoPlay;
    private boolean muted;
    private boolean prepared;
    private boolean startRequested;
    private boolean playAllowed = true;
    private boolean locked;
    private boolean errored;
    private boolean firstFrame;
    private int videoWidth;
    private int videoHeight;
    private boolean scaleFit;
    private long prepareTime;
    private long loadTime;
    private long playPosition;
    private final List<Long> bufferRecords = new ArrayList<>();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                playPosition = player.getCurrentPosition();
                progressBar.setMax(Math.max(1, player.getDuration()));
                progressBar.setProgress((int) playPosition);
                if (listener != null) {
                    listener.onVideoProgress(playPosition, player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        root = new FrameLayout(context.forViewConstruction());
        textureView = new TextureView(context.forViewConstruction());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(android.graphics.SurfaceTexture surface, int width, int height) {
                videoSurface = new Surface(surface);
                applyScale();
                if (player != null) {
                    player.setSurface(videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture surface, int width, int height) {
                applyScale();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(android.graphics.SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(android.graphics.SurfaceTexture surface) {
            }
        });
        root.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context.forViewConstruction());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context.forViewConstruction(), null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM));
        __mNative = root;
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VideoComponent(context, viewCache);
        }
    }

    public void bindAd(AdItem item) {
        this.adItem = item;
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /** The video's address; with useProxy it is played through the video cache proxy. */
    public void setVideoSource(String url, String cover, int background, boolean useProxy) {
        this.url = url;
        this.useProxy = useProxy;
        setCover(cover);
        setBackground(background);
    }

    public void setCacheLevel(int cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    /** A cached cover image shows until the first frame. */
    public void setCover(String coverUrl) {
        if (!TextUtils.isEmpty(coverUrl)) {
            Bitmap bitmap = DiskCache.getInstance().getBitmap(coverUrl);
            if (bitmap != null) {
                coverView.setImageBitmap(bitmap);
            }
        }
    }

    public void setVideoWidth(int width) {
        this.videoWidth = width;
    }

    public void setVideoHeight(int height) {
        this.videoHeight = height;
    }

    /** Fit: the whole video shows (letterboxed); otherwise it fills the view, cropped. */
    public void setScaleFit(boolean fit) {
        this.scaleFit = fit;
        coverView.setScaleType(fit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        applyScale();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMute(boolean mute) {
        this.muted = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    /** Starts loading the video; it plays once loaded when started or set to play by itself. */
    public void prepare() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        releasePlayer();
        prepared = false;
        errored = false;
        firstFrame = false;
        prepareTime = SystemClock.elapsedRealtime();
        player = new MediaPlayer();
        if (videoSurface != null) {
            player.setSurface(videoSurface);
        }
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width > 0 && height > 0) {
                    videoWidth = width;
                    videoHeight = height;
                    applyScale();
                }
            }
        });
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loadTime = SystemClock.elapsedRealtime() - prepareTime;
                setMute(muted);
                if (listener != null) {
                    listener.onVideoPrepared();
                }
                if (startRequested || autoPlay) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                playPosition = mp.getDuration();
                if (listener != null) {
                    listener.onVideoCompletion();
                }
                if (loop && player == mp && prepared && !errored) {
                    mp.seekTo(0);
                    mp.start();
                    handler.postDelayed(progressTask, PROGRESS_INTERVAL);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                errored = true;
                handler.removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onVideoError(what, extra, "video error " + what + "/" + extra);
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferRecords.add(System.currentTimeMillis());
                }
                return false;
            }
        });
        try {
            String source = url;
            if (useProxy && VideoCacheManager.getProxy() != null) {
                source = VideoCacheManager.getProxy().getProxyUrl(url, cacheLevel);
            }
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            errored = true;
            if (listener != null) {
                listener.onVideoError(-1, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    public void start() {
        startRequested = true;
        if (player == null || !prepared || !playAllowed || player.isPlaying()) {
            return;
        }
        player.start();
        coverView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onVideoStart();
            if (!firstFrame) {
                firstFrame = true;
                listener.onFirstFrame();
            }
        }
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public void pause() {
        if (locked || player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        playPosition = player.getCurrentPosition();
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void resume() {
        if (player == null || !prepared || !playAllowed || player.isPlaying() || errored) {
            return;
        }
        player.start();
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    /** Stops playing and releases the player; prepare loads the video again. */
    public void stop() {
        startRequested = false;
        if (player != null && prepared) {
            playPosition = player.getCurrentPosition();
        }
        prepared = false;
        releasePlayer();
    }

    public void seekTo(long position) {
        playPosition = position;
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : (int) playPosition;
    }

    /** The last position known, also after the player stopped. */
    public long getPlayPosition() {
        return playPosition;
    }

    /** Milliseconds from prepare until the video was ready. */
    public long getLoadTime() {
        return loadTime;
    }

    /** When (ms since 1970) the playback waited for data. */
    public List<Long> getBufferRecords() {
        return bufferRecords;
    }

    public void setPlayAllowed(boolean allowed) {
        this.playAllowed = allowed;
    }

    public void lockPlay() {
        locked = true;
    }

    public void unlockPlay() {
        locked = false;
    }

    /** The page counts the playback as started (its start was reported). */
    public void markStarted() {
        startRequested = true;
    }

    /** The page gave up on the video: a looping video doesn't start again. */
    public void markError() {
        errored = true;
    }

    private void applyScale() {
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        if (w <= 0 || h <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float sw = (float) w / videoWidth;
        float sh = (float) h / videoHeight;
        float scale = scaleFit ? Math.min(sw, sh) : Math.max(sw, sh);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / w, videoHeight * scale / h, w / 2f, h / 2f);
        textureView.setTransform(matrix);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
