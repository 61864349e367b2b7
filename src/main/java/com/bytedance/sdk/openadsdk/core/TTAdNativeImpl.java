package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.ad.load.callback.impl.LoadCallback;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.core.component.loader.AdLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.FullScreenLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.LoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashAdTask;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadFeedListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadImageListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadNativeListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadTemplateBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadVideoBridge;
import com.bytedance.sdk.openadsdk.model.api.ad.TemplateAd;
import com.bytedance.sdk.openadsdk.model.api.ad.VideoAd;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.splash.bridge.SplashAdBridge;

/**
 * The host's ad loader: each load goes through the SDK's loader, and the host's bridge hears the
 * result on the main thread (its listener is wrapped in the main-thread bridge of the load; the
 * splash listener in the splash bridge).
 */
public class TTAdNativeImpl implements TTAdNative {
    private final Context context;

    public TTAdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadFeedAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadExpressAds(context, slot, new MainThreadFeedListBridge(listener));
    }

    @Override
    public void loadNativeExpressAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadExpressAds(context, slot, new MainThreadListBridge(listener));
    }

    @Override
    public void loadInteractionExpressAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadInterstitialAds(context, slot, new MainThreadImageListBridge(listener));
    }

    @Override
    public void loadNativeAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadNativeAds(context, slot, new MainThreadNativeListBridge(listener));
    }

    @Override
    public void loadSplashAd(AdSlotConfig slot, CSJSplashAdListener listener) {
        new SplashAdTask(context, slot, new SplashAdBridge(listener)).load();
    }

    /** The reward loader's listener tells the host's video bridge: the ad, its video cached, or the error. */
    @Override
    public void loadRewardVideoAd(AdSlotConfig slot, Bridge listener) {
        final MainThreadVideoBridge bridge = new MainThreadVideoBridge(listener);
        RewardVideoLoader.getInstance().loadAd(slot, new LoadListener(new LoadCallback(null) {
            @Override
            public void onError(int code, String message) {
                bridge.onError(code, message);
            }

            @Override
            public void onSuccess(AdData ad) {
                bridge.onVideo((VideoAd) ad);
            }

            @Override
            public void onPreload(AdData ad) {
                bridge.onVideoEnd();
            }
        }));
    }

    /** As the reward load, through the full-screen loader and the host's template bridge. */
    @Override
    public void loadFullScreenVideoAd(AdSlotConfig slot, Bridge listener) {
        final MainThreadTemplateBridge bridge = new MainThreadTemplateBridge(listener);
        FullScreenLoader.getInstance().loadAd(slot, new LoadListener(new LoadCallback(null) {
            @Override
            public void onError(int code, String message) {
                bridge.onError(code, message);
            }

            @Override
            public void onSuccess(AdData ad) {
                bridge.onTemplate((TemplateAd) ad);
            }

            @Override
            public void onPreload(AdData ad) {
                bridge.onTemplateEnd();
            }
        }));
    }
}
