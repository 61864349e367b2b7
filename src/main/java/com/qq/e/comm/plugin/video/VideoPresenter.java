package com.qq.e.comm.plugin.video;

import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.adinfo.VideoAd;
import com.qq.e.comm.plugin.adview.PlayerCallback;
import com.qq.e.comm.plugin.download.DialogLandingPresenter;
import com.qq.e.comm.plugin.download.ReportBuilder;
import com.qq.e.comm.plugin.gdtnativead.video.NativeVideoController;
import com.qq.e.comm.plugin.gdtnativead.webview.WebViewHandle;
import com.qq.e.comm.plugin.loading.SpinnerView;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.placeholder.VideoListener;

/**
 * Drives a native ad's video player (VideoPlayerController makes one when the template has a
 * player): plays it when it is ready or becomes active again if auto play is on, pauses it when
 * inactive, shows the spinner while it buffers, counts completed plays and keeps the last error.
 * The host's progress goes into the template. State codes are FrameInfo ordinals; 1001 is the
 * completion state.
 */
class VideoPresenter {

    private final DialogLandingPresenter adPlayer;
    private final LoadError player;
    private final FrameLayout layout;
    private final WebViewHandle cover;
    private final SpinnerView loading;
    private final boolean autoPlay;
    private final PlayerCallback callback;
    private VideoCompleteCallback completeCallback;
    private boolean active = true;
    private int playCount;
    private int errorCode;

    VideoPresenter(DialogLandingPresenter adPlayer, LoadError player, NativeVideoController controls, FrameLayout layout,
                   WebViewHandle cover, SpinnerView loading, VideoOption option, VideoAd ad, boolean autoPlay,
                   PlayerCallback callback) {
        this.adPlayer = adPlayer;
        this.player = player;
        this.layout = layout;
        this.cover = cover;
        this.loading = loading;
        this.autoPlay = autoPlay;
        this.callback = callback;
        player.setAdInfo(ad);
        if (option != null && option.getAutoPlayMuted()) {
            player.requestMute();
        }
        player.setVideoListener(new PlayerListener());
    }

    void setCompleteCallback(VideoCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    void setActive(boolean active) {
        this.active = active;
        if (!active) {
            player.pause();
        } else if (autoPlay) {
            player.play();
        }
    }

    /** The host's playback progress, passed to the template. */
    void updateProgress(long position, long elapsedTime, int percentage) {
        adPlayer.updateData(new ReportBuilder().setElapsed(elapsedTime).toJson());
    }

    void setVideoUrl(String playUrl) {
        player.setDataSource(playUrl);
    }

    LoadError getLoadError() {
        return player;
    }

    void play() {
        player.play();
    }

    /** A resumed presenter plays on (the template's start action while its layout was paused). */
    void setResumed(boolean resumed) {
        if (resumed) {
            player.play();
        }
    }

    void hidePlayer() {
        player.pause();
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    int getProgressPercent() {
        int duration = player.getDuration();
        return duration <= 0 ? 0 : (int) (player.getCurrentPosition() * 100L / duration);
    }

    int getPlayCount() {
        return playCount;
    }

    int getErrorCode() {
        return errorCode;
    }

    int getPlayState() {
        return player.getVideoState().ordinal();
    }

    int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    int getDuration() {
        return player.getDuration();
    }

    void release() {
        player.free();
        if (cover != null) {
            cover.destroy();
        }
    }

    private void showLoading(boolean show) {
        if (loading == null) {
            return;
        }
        loading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            loading.start();
        } else {
            loading.stop();
        }
    }

    private class PlayerListener implements VideoListener {
        @Override
        public void onVideoReady() {
            if (autoPlay && active) {
                player.play();
            }
        }

        @Override
        public void onVideoStart() {
            showLoading(false);
            callback.onStart(false);
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoStop() {
        }

        @Override
        public void onVideoComplete() {
            playCount++;
            callback.onStateChanged(1001);
            if (completeCallback != null) {
                completeCallback.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(int code, Exception e) {
            errorCode = code;
            showLoading(false);
        }

        @Override
        public void onLoadingStart() {
            showLoading(true);
        }

        @Override
        public void onLoadingEnd() {
            showLoading(false);
        }

        @Override
        public void onRelease() {
        }
    }
}
