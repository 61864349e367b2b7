package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.model.api.ad.TemplateAd;

/**
 * The host's listener for a full-screen ad load, reached through its bridge: ON_ERROR (code, message), the ad
 * as ON_LOADED, the end of its caching as ON_CACHED and a later ad event as ON_EVENT (the ad). The
 * reward video load (VideoBridge) sends its ad the same way under its own ids.
 */
public class TemplateBridge {
    public static final int ON_ERROR = 120501;
    public static final int ON_LOADED = 120502;
    public static final int ON_CACHED = 120503;
    public static final int ON_EVENT = 120504;

    private final Bridge bridge;
    private final int errorId;

    public TemplateBridge(Bridge bridge) {
        this(bridge, ON_ERROR);
    }

    protected TemplateBridge(Bridge bridge, int errorId) {
        this.bridge = bridge;
        this.errorId = errorId;
    }

    protected void send(int id, Object first, Object second) {
        if (bridge != null) {
            bridge.call(id, f.u(2).u(0, first).u(1, second).f(), Void.class);
        }
    }

    public void onError(int code, String message) {
        send(errorId, code, message);
    }

    public void onTemplate(TemplateAd ad) {
        send(ON_LOADED, ad, null);
    }

    public void onTemplateEnd() {
        send(ON_CACHED, null, null);
    }

    public void onTemplateEvent(TemplateAd ad) {
        send(ON_EVENT, ad, null);
    }
}
