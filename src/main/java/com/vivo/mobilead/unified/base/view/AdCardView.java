package com.vivo.mobilead.unified.base.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.interstitial.overlay.WebCallback;

/**
 * Template view 8005: the video card, drawn by a FrameLayout that holds the views it is given and,
 * once an ad is bound, the ad's video player. It plays by itself when set to auto play; its
 * playback's progress (percent) and end go to the web callback.
 */
public class AdCardView extends NativeViewBase {
    private int mode;
    private boolean muted;
    private boolean autoPlay;
    private VideoPlayerView player;
    private WebCallback webCallback;

    public AdCardView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        __mNative = new FrameLayout(vafContext.forViewConstruction());
    }

    public static class CardViewBuilder implements IBuilder {
        private int mode;
        private boolean muted;

        public CardViewBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public CardViewBuilder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            AdCardView view = new AdCardView(context, viewCache);
            view.mode = mode;
            view.muted = muted;
            return view;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setWebCallback(WebCallback callback) {
        this.webCallback = callback;
    }

    /**
     * Loads the ad's video (adId, backUrlInfo, source and status go with its reports); it starts at
     * once when set to auto play.
     */
    public void bindAd(AdItem adItem, String adId, BackUrlInfo backUrlInfo, int reportSource, int adStatus) {
        if (player == null) {
            player = new VideoPlayerView(__mNative.getContext());
            player.setMediaCallback(new VideoPlayerListener() {
                @Override
                public void onVideoPrepared() {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompletion() {
                    if (webCallback != null) {
                        webCallback.onPageClosed();
                    }
                }

                @Override
                public void onVideoProgress(long position, long duration) {
                    if (webCallback != null && duration > 0) {
                        webCallback.onProgressChanged((int) (position * 100 / duration));
                    }
                }

                @Override
                public void onVideoBuffering() {
                }

                @Override
                public void onBufferingUpdate(int percent) {
                }

                @Override
                public void onVideoError(int errorCode, int errorType, String msg) {
                }
            });
            ((ViewGroup) __mNative).addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        player.loadAd(adItem);
        if (autoPlay) {
            player.start();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void play() {
        start();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void setPaused(boolean paused) {
        if (player == null) {
            return;
        }
        if (paused) {
            player.pause();
        } else {
            player.resume();
        }
    }

    /** Progress 0 rewinds the video (it plays from the start on the next play). */
    public void setProgress(int progress) {
        if (player != null && progress == 0) {
            player.stop();
        }
    }

    /** Shows (1) or hides the card, as the layout's visibility values go. */
    public void setPosition(int visibility) {
        setVisibility(visibility);
    }

    public void destroy() {
        if (player != null) {
            player.stop();
            ((ViewGroup) __mNative).removeView(player);
            player = null;
        }
    }
}
