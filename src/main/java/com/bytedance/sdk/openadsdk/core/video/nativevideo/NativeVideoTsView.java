package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdInteractionListener;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdLoadListener;
import com.bytedance.sdk.openadsdk.ads.nativead.BaseNativeAd;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractEventSender;
import com.bytedance.sdk.openadsdk.feed.api.video.event.PlayEventListener;

/**
 * The video of a native ad: plays the ad's video URL in place (muted when quiet), from a position,
 * and tells its owner its play status and clicks on it, its listeners its load, play, pause,
 * progress and end, and its native ad's play events. An ad without a video shows nothing.
 */
public class NativeVideoTsView extends FrameLayout implements VideoPlayerController {
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final AdInfo adInfo;
    private final String adTypeName;
    private VideoView videoView;
    private boolean autoPlay = true;
    private boolean quiet;
    private CreativeClickListener creativeClickListener;
    private ControllerStatusCallback statusCallback;
    private VideoAdLoadListener loadListener;
    private VideoAdInteractionListener interactionListener;
    private BaseNativeAd nativeAd;
    private InteractEventSender eventSender;
    private UGenVideoPanelView panelView;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                if (interactionListener != null) {
                    interactionListener.onProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
                }
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public NativeVideoTsView(Context context, AdInfo adInfo, boolean isDraw, boolean isPreview, String adTypeName,
                             boolean isAutoPlayFeed, boolean isInterstitial) {
        super(context);
        this.adInfo = adInfo;
        this.adTypeName = adTypeName;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public void setAdCreativeClickListener(CreativeClickListener listener) {
        this.creativeClickListener = listener;
    }

    public void setControllerStatusCallBack(ControllerStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setVideoAdLoadListener(VideoAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setVideoAdInteractionListener(VideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** The native ad the video belongs to: the video's play events are reported for it. */
    public void setVideoAdClickListenerTTNativeAd(BaseNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** The interactive creative over the video: it is told to show once the video has ended. */
    public void setEasyPlayableEventSender(InteractEventSender eventSender) {
        this.eventSender = eventSender;
    }

    /** The panel over the video that the ad's template lays its controls on (made on first use). */
    public UGenVideoPanelView getGenVideoPanelView() {
        if (panelView == null) {
            panelView = new UGenVideoPanelView(getContext());
            addView(panelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return panelView;
    }

    /** The host's container of the ad: the video pauses when it leaves the window. */
    public void setRegisterContainer(ViewGroup container) {
        container.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                pause();
            }
        });
    }

    /** What drives the playing video from outside (pauses it); null while no video was started. */
    public VideoPlayerController getNativeVideoController() {
        return videoView == null ? null : this;
    }

    @Override
    public void pause() {
        if (videoView == null || !videoView.isPlaying()) {
            return;
        }
        videoView.pause();
        removeCallbacks(progressTick);
        if (interactionListener != null) {
            interactionListener.onVideoAdPaused();
        }
        PlayEventListener events = playEvents();
        if (events != null) {
            events.onPlayPause(videoView.getCurrentPosition());
        }
        notifyStatus(false, videoView.getDuration(), videoView.getCurrentPosition(), false);
    }

    private PlayEventListener playEvents() {
        return nativeAd == null ? null : nativeAd.getPlayEventListener();
    }

    /** The ad type the view plays for. */
    public String getAdTypeName() {
        return adTypeName;
    }

    /** A click on the video goes to the ad's click (source 1: the video). */
    public void onAdClick() {
        if (creativeClickListener != null) {
            creativeClickListener.onCreativeClick(this, 1);
        }
    }

    /**
     * Starts the ad's video at position (ms); playNow overrides a view that doesn't play by
     * itself. False when the ad has no video URL (or auto play is off and playNow isn't set).
     */
    public boolean startPlay(long position, boolean playNow, boolean fromStart) {
        String url = AdInfo.isVideoAd(adInfo) ? AdSettings2.getVideoUrl(adInfo) : null;
        if (TextUtils.isEmpty(url) || !(autoPlay || playNow)) {
            return false;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        final long start = fromStart ? 0 : Math.max(0, position);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (quiet) {
                    mp.setVolume(0f, 0f);
                }
                videoView.seekTo((int) start);
                videoView.start();
                if (loadListener != null) {
                    loadListener.onVideoLoad();
                }
                if (interactionListener != null) {
                    interactionListener.onVideoAdStartPlay();
                }
                PlayEventListener events = playEvents();
                if (events != null) {
                    events.onPlayStart();
                }
                notifyStatus(true, mp.getDuration(), start, false);
                postDelayed(progressTick, PROGRESS_INTERVAL_MS);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                removeCallbacks(progressTick);
                if (interactionListener != null) {
                    interactionListener.onVideoAdComplete();
                }
                PlayEventListener events = playEvents();
                if (events != null) {
                    events.onPlayComplete();
                }
                if (eventSender != null) {
                    eventSender.sendShowEvent();
                }
                notifyStatus(false, mp.getDuration(), mp.getDuration(), true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                removeCallbacks(progressTick);
                if (loadListener != null) {
                    loadListener.onVideoError(what, extra);
                }
                PlayEventListener events = playEvents();
                if (events != null) {
                    events.onPlayError(what, extra);
                }
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        return true;
    }

    private void notifyStatus(boolean playing, long total, long current, boolean complete) {
        if (statusCallback != null) {
            statusCallback.onStatusChanged(playing, total, current, 0L, complete, false);
        }
    }

    /** Stops the video and lets it go. */
    public void destroyVideo() {
        removeCallbacks(progressTick);
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
    }

    /** Hears a click on the video: the clicked view and where the click came from. */
    public interface CreativeClickListener {
        void onCreativeClick(View clickedView, int source);
    }

    /** Hears the video's play status: playing, total and current time, speed, completion. */
    public interface ControllerStatusCallback {
        void onStatusChanged(boolean isPlaying, long playTotalTime, long playCurrentTime, long networkSpeed,
                             boolean isPlayComplete, boolean netSpeedCategory);
    }
}
