package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bykv.vk.openvk.component.video.api.control.VideoControlView;
import com.bykv.vk.openvk.component.video.api.controller.IVideoView;
import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bykv.vk.openvk.component.video.cache.frame.VideoUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.base.BaseVideoController;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.widget.WidgetControls;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * The view of one ad video: it puts the render view, cover, loading spinner, controls, replay
 * button and network tip of its layout over the player's container, and tells its callback (the
 * player) about the surface and the taps on its controls; a tap on the video also runs the ad's
 * click (the interaction its player hands it).
 */
public class NativeVideoController extends FrameLayout implements IVideoView, VideoController, VideoControlView {
    private final LayoutVideoPlayLayoutForLive layout;
    private final EnumSet<Feature> features;
    private final AdInfo adInfo;
    private final AdInteraction interaction;
    private final boolean autoHideControls;
    private INativeVideoController callback;
    private SSRenderTextureView renderView;
    private WidgetControls tip;
    private boolean muted;
    private boolean completed;
    private boolean playing;
    private long position;
    private long duration;

    public NativeVideoController(Context context, LayoutVideoPlayLayoutForLive layout, boolean autoHideControls,
                                 EnumSet<Feature> features, AdInfo adInfo, INativeVideoController callback,
                                 AdInteraction interaction) {
        super(context);
        this.layout = layout;
        this.autoHideControls = autoHideControls;
        this.features = features;
        this.adInfo = adInfo;
        this.callback = callback;
        this.interaction = interaction;
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getRenderView();
        layout.getPlayButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeVideoController.this.callback != null) {
                    NativeVideoController.this.callback.onPlayPauseClick(NativeVideoController.this, v);
                }
            }
        });
        layout.getReplayView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeVideoController.this.callback != null) {
                    NativeVideoController.this.callback.onPlayPauseClick(NativeVideoController.this, v);
                }
            }
        });
        layout.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && NativeVideoController.this.callback != null) {
                    NativeVideoController.this.callback.onSeekProgressChanged(NativeVideoController.this, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (NativeVideoController.this.callback != null) {
                    NativeVideoController.this.callback.onSeekStart(NativeVideoController.this, seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (NativeVideoController.this.callback != null) {
                    NativeVideoController.this.callback.onSeekStop(NativeVideoController.this, seekBar.getProgress());
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeVideoController.this.callback != null) {
                    NativeVideoController.this.callback.onControllerClick(NativeVideoController.this, v, true, NativeVideoController.this.autoHideControls);
                }
                // A tap on the video is a click on its ad: the page's click chain (its player's) runs it.
                if (NativeVideoController.this.interaction != null) {
                    NativeVideoController.this.interaction.onClick(v);
                }
            }
        });
    }

    public void setCallback(INativeVideoController callback) {
        this.callback = callback;
        if (renderView != null) {
            renderView.setCallback(callback);
        }
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdInteraction getInteraction() {
        return interaction;
    }

    public boolean hasFeature(Feature feature) {
        return features != null && features.contains(feature);
    }

    /** The config of the video the player plays, or null before it plays. */
    public VideoConfig getVideoConfig() {
        return callback instanceof BaseVideoController ? ((BaseVideoController) callback).getVideoConfig() : null;
    }

    /** Puts this view into the player's container (once), filling it. */
    public void attachTo(ViewGroup container) {
        if (container == null) {
            return;
        }
        ViewParent parent = getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The texture view the video is drawn on (made with the view, again after a release); its surface events go to the callback. */
    @Override
    public RenderView getRenderView() {
        if (renderView == null) {
            renderView = new SSRenderTextureView(getContext(), this);
            renderView.setCallback(callback);
            layout.getRenderContainer().addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return renderView;
    }

    /** The render view is in place, so a start can run once its surface exists. */
    public boolean isReadyToPlay() {
        return renderView != null;
    }

    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            setLayoutParams(new LayoutParams(width, height));
        }
    }

    public void showLoadingView() {
        layout.getLoadingView().setVisibility(VISIBLE);
    }

    public void showBufferingView() {
        showLoadingView();
    }

    public void hideLoadingView() {
        layout.getLoadingView().setVisibility(GONE);
    }

    public void setCoverVisibility(int visibility) {
        layout.getCoverView().setVisibility(visibility);
    }

    public void setTopBarVisibility(int visibility) {
        layout.getTopBar().setVisibility(visibility);
    }

    public void setControlsVisible(boolean visible) {
        layout.getControlBar().setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideControls() {
        setControlsVisible(false);
    }

    /** Shows the control bar; autoHide hides it again after three seconds. */
    public void showControlBar(boolean autoHide, boolean showSeekBar, boolean showTopBar) {
        setControlsVisible(true);
        layout.getSeekBar().setVisibility(showSeekBar ? VISIBLE : GONE);
        if (showTopBar) {
            setTopBarVisibility(VISIBLE);
        }
        if (autoHide) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideControls();
                }
            }, 3000);
        }
    }

    /** Shows the play button as paused (show the play sign) or playing (show the pause sign). */
    public void setPlayState(boolean paused, boolean animate) {
        playing = !paused;
        layout.getPlayButton().setImageResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
    }

    public void setSeekBarState(boolean enabled, boolean visible) {
        layout.getSeekBar().setEnabled(enabled);
        layout.getSeekBar().setVisibility(visible ? VISIBLE : GONE);
    }

    /** Brings the controls in line with the play state. */
    public void refreshControls() {
        setPlayState(!playing, false);
        layout.getSeekBar().setProgress(VideoUtils.calculatePercent(position, duration));
    }

    public void setBufferProgress(int percent) {
        layout.getSeekBar().setSecondaryProgress(percent);
    }

    public void updateProgress(long current, long total) {
        position = current;
        duration = total;
        playing = true;
        layout.getSeekBar().setProgress(VideoUtils.calculatePercent(current, total));
    }

    public void updateSeekPosition(long ms) {
        layout.getSeekBar().setProgress(VideoUtils.calculatePercent(ms, duration));
    }

    /** A seek to this percent needs the loading view when it goes past what is buffered. */
    public boolean needsLoading(int percent) {
        return percent > layout.getSeekBar().getSecondaryProgress();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        if (completed) {
            playing = false;
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    public void showReplayView() {
        layout.getReplayView().setVisibility(VISIBLE);
    }

    /** Shows the end card area over the video (the ad's own end card fills it). */
    public void showEndCard(AdInfo adInfo, WeakReference<Context> context, boolean fromComplete) {
        layout.getEndCardContainer().setVisibility(VISIBLE);
        hideControls();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Lays the view over the whole window (the player's container keeps its place). */
    public void enterFullScreen(ViewGroup container) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public void exitFullScreen(ViewGroup container) {
        attachTo(container);
    }

    /** Clears the overlays (replay, end card) before a play. */
    public void resetViews() {
        completed = false;
        layout.getReplayView().setVisibility(GONE);
        layout.getEndCardContainer().setVisibility(GONE);
    }

    public void hideOverlay() {
        layout.getEndCardContainer().setVisibility(GONE);
    }

    /** Shows the network tip for a video of sizeBytes; its choices go to the callback. */
    public boolean showNetworkTip(int reason, long sizeBytes, boolean pausePlay) {
        if (tip == null) {
            tip = new WidgetControls(getContext());
            tip.setListener(new WidgetControls.Listener() {
                @Override
                public void onControlEvent(WidgetControls.ControlEvent event, String extra) {
                    if (callback != null) {
                        callback.onControlEvent(event, extra);
                    }
                }
            });
            layout.getTipContainer().addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        tip.show(String.valueOf(reason), sizeBytes);
        return true;
    }

    public void dismissTip() {
        if (tip != null) {
            tip.dismiss();
        }
    }

    /** Takes the view off the screen and lets go of the render view. */
    public void release() {
        dismissTip();
        if (renderView != null) {
            layout.getRenderContainer().removeView(renderView);
            renderView = null;
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public long getTimestamp() {
        return position;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
