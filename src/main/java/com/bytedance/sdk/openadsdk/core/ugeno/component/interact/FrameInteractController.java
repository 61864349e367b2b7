package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The game-frame creative: when the ad's slot config enables it, its page (the ad's playable URL)
 * plays over the media container. The ad's video pauses while the frame plays, and a tap on the
 * frame converts.
 */
public class FrameInteractController extends BaseInteractComponent {
    private InteractWebView webView;

    private final PlayableCallbacks playableCallbacks = new PlayableCallbacks() {
        @Override
        public void onMuteChanged(boolean mute) {
            if (webView != null) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(!mute);
            }
        }

        @Override
        public void onStartPlay() {
            VideoPlayerController video = callbacks.getVideoController();
            if (video != null) {
                video.pause();
            }
            if (webView != null) {
                webView.onResume();
            }
        }

        @Override
        public void onAdAction() {
            callbacks.onAdClick(webView);
        }

        @Override
        public void onRestartPlay() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public void onStopPlay() {
            if (webView != null) {
                webView.onPause();
            }
        }
    };

    private final InteractEventSender eventSender = new InteractEventSender() {
        @Override
        public void sendShowEvent() {
            listener.reportStatus(getContainerType());
        }
    };

    public FrameInteractController(AdInfo adInfo, InteractListener callbacks, InteractJsonReporter listener) {
        super(adInfo, callbacks, listener);
    }

    public boolean isEnabled() {
        AdConfig.SlotConfig slot = AdConfig.getSlotConfig(renderContext);
        return slot != null && slot.isEnabled();
    }

    /** Places the frame over the media view, inside parent (the media container or the ad's top container). */
    public void attach(ViewGroup mediaContainer, ViewGroup parent, boolean clip) {
        if (mediaContainer == null) {
            listener.reportDetails(getContainerType(), 100, null);
            return;
        }
        listener.reportIndex(getContainerType());
        webView = new InteractWebView(AppContext.getContext());
        webView.initWebView();
        callbacks.onContainerCreated(parent);
        if (renderContext.getPlayUrl() != null) {
            webView.loadPage(renderContext.getPlayUrl());
        }
        attachContainer(parent, mediaContainer, webView, clip);
    }

    public InteractEventSender getEventSender() {
        return eventSender;
    }

    public void release() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public PlayableCallbacks getPlayableCallbacks() {
        return playableCallbacks;
    }

    @Override
    protected int getContainerType() {
        return 1;
    }

    /** The slot config's size and ratio limits decide whether the frame fits the media view. */
    @Override
    public boolean checkSize(int width, int height) {
        AdConfig.SlotConfig slot = AdConfig.getSlotConfig(renderContext);
        return slot != null && slot.checkRatio(width, height);
    }
}
