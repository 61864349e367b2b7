package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdWrapper;

/**
 * The SDK's ad-loading entry point as seen by the app; holds the listener types the bridges call back.
 */
public interface TTAdNative {

    /** Splash load and render results, delivered by the splash bridge. */
    interface CSJSplashAdListener {
        void onSplashLoadSuccess(SplashAdWrapper ad);

        void onSplashLoadFail(SplashAdError error);

        void onSplashRenderSuccess(SplashAdWrapper ad);

        void onSplashRenderFail(SplashAdWrapper ad, SplashAdError error);
    }
}
