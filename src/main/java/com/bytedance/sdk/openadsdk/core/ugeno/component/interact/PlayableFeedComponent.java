/*
 * Builds the playable area of a feed ad. attach creates a PlayableFeedWebView linked both ways
 * with a PlayableFeedController. After 200 ms it passes the web view to attachContainer, which
 * wraps it in a container sized like the given view. Playback commands from the container come in
 * through callbacks2 and go to the web view, while ad actions go to the controller. The show event
 * from getEventSender starts playback.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.nativeview.PlayableFeedController;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.api.plugin.feed.playable.PlayableCallback;
import com.common.decrypt_string;

/**
 * 渲染playable的container。
 */
public class PlayableFeedComponent extends BaseInteractComponent {
    /**
     * Created once in the constructor for this AdInfo. It receives the web view, the
     * PlayableCallback, and ad-action notifications.
     */
    private final PlayableFeedController playableBridge;
    /**
     * Null until attach runs, and replaced on each attach.
     */
    private PlayableFeedWebView webView;

    // 将播放控制转发给webView
    private final PlayableCallbacks callbacks2 = new PlayableCallbacks() {

        @Override
        public void onMuteChanged(boolean mute) {
            // Before attach has set webView, mute changes are dropped.
            if (webView != null) {
                webView.setMuted(mute);
            }
        }

        @Override
        public void onStartPlay() {
            if (webView != null) {
                webView.startPlay();
            }
        }

        @Override
        public void onAdAction() {
            LogUtils.log(decrypt_string.decrypt(new int[]{14835, 139, 150, 146, 128, 138}),
                    decrypt_string.decrypt(new int[]{7301, 234, 235, 196, 214}));
            // The action is logged first, but nothing more happens unless AdConfig reports a
            // supported version.
            if (!AdConfig.isVersionSupported()) {
                return;
            }
            // playableBridge is final and set in the constructor, so this check only guards
            // against a null left by construction.
            if (playableBridge != null) {
                playableBridge.notifyAdStatus(renderContext);
            }
        }

        @Override
        public void onRestartPlay() {
            if (webView != null) {
                webView.restartPlay();
            }
        }

        @Override
        public void onStopPlay() {
            LogUtils.log(decrypt_string.decrypt(new int[]{46118, 94, 67, 71, 85, 95}),
                    decrypt_string.decrypt(new int[]{28242, 61, 60, 19, 6, 6, 122, 123}));
            if (webView != null) {
                webView.stopPlay();
            }
        }
    };

    public PlayableFeedComponent(AdInfo context, InteractListener callbacks, InteractJsonReporter listener) {
        super(context, callbacks, listener);
        this.playableBridge = new PlayableFeedController(context);
    }

    /**
     * 返回是不是有playable广告
     */
    public boolean hasPlayable() {
        // getLabelConfig is called twice; the result is true only when it returns non-null and
        // hasValid is true.
        return AdConfig.getLabelConfig(renderContext) != null && AdConfig.getLabelConfig(renderContext).hasValid();
    }

    public void attach(final ViewGroup container, final View view, final boolean clip) {
        // A null container reports code 100 and creates no web view; otherwise the index report is
        // sent before anything else.
        if (container == null) {
            listener.reportDetails(getContainerType(), 100, null);
            return;
        }
        listener.reportIndex(getContainerType());
        // Each call creates a new web view, overwrites the field and registers it with the
        // controller; destroyWebView releases only the latest one.
        this.webView = new PlayableFeedWebView(playableBridge, container);
        playableBridge.setWebView(webView);

        // callbacks here is the InteractListener from the base class, not callbacks2.
        webView.setConvertClickListener(callbacks);

        // The Runnable reads the webView field when it runs 200 ms later, so a second attach
        // within that time makes both runs use the newer web view.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                attachContainer(container, view, webView, clip);
            }
        }, 200);
    }

    public void destroyWebView() {
        // Does nothing before attach; the field keeps the released web view afterwards.
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    public PlayableCallbacks getPlayableCallbacks() {
        return callbacks2;
    }

    /** On show, the playable starts playing. */
    public InteractEventSender getEventSender() {
        // Each call returns a new sender, and its show event calls callbacks2.onStartPlay, which
        // is ignored until attach has set webView.
        return new InteractEventSender() {
            @Override
            public void sendShowEvent() {
                callbacks2.onStartPlay();
            }
        };
    }

    public void setPlayableListener(PlayableCallback listener) {
        playableBridge.setCallback(listener);
    }

    @Override
    protected int getContainerType() {
        // Container type 0 tags every index, status and detail report sent for this component.
        return 0;
    }

    @Override
    public boolean checkSize(int width, int height) {
        // Accepts any size, including 0x0, so attachContainer stops here only for null arguments.
        return true;
    }
}
