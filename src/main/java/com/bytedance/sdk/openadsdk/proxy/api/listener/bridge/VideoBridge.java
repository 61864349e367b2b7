package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.api.ad.VideoAd;

/**
 * The host's listener for a reward video ad load, reached through its bridge: ON_ERROR (code, message), the ad
 * as ON_LOADED, the end of its caching as ON_CACHED and a later ad event as ON_EVENT (the ad).
 */
public class VideoBridge {
    public static final int ON_ERROR = 120601;
    public static final int ON_LOADED = 120602;
    public static final int ON_CACHED = 120603;
    public static final int ON_EVENT = 120604;

    private final Bridge bridge;

    public VideoBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    private void send(int id, Object first, Object second) {
        if (bridge != null) {
            bridge.call(id, f.u(2).u(0, first).u(1, second).f(), Void.class);
        }
    }

    public void onError(int code, String message) {
        send(ON_ERROR, code, message);
    }

    public void onVideo(VideoAd ad) {
        send(ON_LOADED, ad, null);
    }

    public void onVideoEnd() {
        send(ON_CACHED, null, null);
    }

    public void onVideoEvent(VideoAd ad) {
        send(ON_EVENT, ad, null);
    }
}
