package com.bytedance.sdk.openadsdk.splash.bridge.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A loaded splash ad, reached through the bridge the SDK side hands over with its load and render events.
 */
public class SplashAdWrapper {

    private final Bridge bridge;

    public SplashAdWrapper(Bridge bridge) {
        this.bridge = bridge;
    }
}
