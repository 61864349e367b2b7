package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.api.ad.VideoAd;

/**
 * The host's listener for a reward video ad load, reached through its bridge: ON_ERROR (code, message), the ad
 * as ON_LOADED, the end of its caching as ON_CACHED and a later ad event as ON_EVENT (the ad).
 */
public class VideoBridge extends TemplateBridge {
    public static final int ON_ERROR = 120601;
    public static final int ON_LOADED = 120602;
    public static final int ON_CACHED = 120603;
    public static final int ON_EVENT = 120604;

    public VideoBridge(Bridge bridge) {
        super(bridge, ON_ERROR);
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
