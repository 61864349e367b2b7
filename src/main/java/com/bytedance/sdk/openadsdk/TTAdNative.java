package com.bytedance.sdk.openadsdk;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdWrapper;

/**
 * The SDK's ad-loading entry point as seen by the app (made by core.TTAdNativeImpl): the feed,
 * template, interstitial, native, splash, reward video and full-screen video loads; holds the
 * listener types the bridges call back.
 */
public interface TTAdNative {
    /**
     * Loads feed ads (template ads rendered in a feed) for the slot. The listener is the host's
     * bridge: it hears the ads, or the error, on the main thread (see FeedListBridge).
     */
    void loadFeedAd(AdSlotConfig slot, Bridge listener);

    /** Loads template (express) ads for the slot; the listener hears them as ListBridge says. */
    void loadNativeExpressAd(AdSlotConfig slot, Bridge listener);

    /** Loads interstitial template ads for the slot; the listener hears them as ImageListBridge says. */
    void loadInteractionExpressAd(AdSlotConfig slot, Bridge listener);

    /** Loads native ads, which the host lays out itself; the listener hears them as NativeListBridge says. */
    void loadNativeAd(AdSlotConfig slot, Bridge listener);

    /**
     * Loads a splash ad for the slot and renders it; the listener hears, through the splash bridge
     * (SplashAdBridge) on the main thread, the load (its ad, or the failure) and then the render.
     */
    void loadSplashAd(AdSlotConfig slot, CSJSplashAdListener listener);

    /**
     * Loads a reward video ad for the slot; the listener hears the ad (a VideoAd, shown with show),
     * its video cached, or the error, on the main thread as VideoBridge says.
     */
    void loadRewardVideoAd(AdSlotConfig slot, Bridge listener);

    /**
     * Loads a full-screen video ad for the slot; the listener hears the ad (a TemplateAd, shown
     * with show), its video cached, or the error, on the main thread as TemplateBridge says.
     */
    void loadFullScreenVideoAd(AdSlotConfig slot, Bridge listener);

    /** Splash load and render results, delivered by the splash bridge. */
    interface CSJSplashAdListener {
        void onSplashLoadSuccess(SplashAdWrapper ad);

        void onSplashLoadFail(SplashAdError error);

        void onSplashRenderSuccess(SplashAdWrapper ad);

        void onSplashRenderFail(SplashAdWrapper ad, SplashAdError error);
    }
}
