package com.bytedance.sdk.openadsdk.splash.bridge.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A splash load or render failure, reached through the bridge the SDK side hands over with the event.
 */
public class SplashAdError {

    private final Bridge bridge;

    public SplashAdError(Bridge bridge) {
        this.bridge = bridge;
    }
}
