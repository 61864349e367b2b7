package com.bytedance.sdk.openadsdk.splash.bridge.model;

import android.view.View;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A loaded splash ad, reached through the bridge the SDK side hands over with its load and render events.
 */
public class SplashAdWrapper {

    private final Bridge bridge;

    public SplashAdWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    /** The splash view to put on screen (after the render); null without an ad. */
    public View getSplashView() {
        return bridge == null ? null : bridge.call(com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd.CALL_SPLASH_VIEW, f.u, View.class);
    }

    /**
     * The listener of the splash's show, click and close (1: skipped, 2: counted down, 3: ended after
     * a click, 4: video ended).
     */
    public void setSplashAdListener(com.bytedance.sdk.openadsdk.it.u.f.u.SplashAdListener listener) {
        if (bridge != null) {
            bridge.call(com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd.CALL_SET_LISTENER, f.u(1).u(0, listener).f(), Void.class);
        }
    }
}
