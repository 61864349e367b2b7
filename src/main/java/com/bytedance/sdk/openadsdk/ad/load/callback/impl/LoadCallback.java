package com.bytedance.sdk.openadsdk.ad.load.callback.impl;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;

/**
 * The outcome of a full-screen ad load as the host hears it through its bridge: ON_LOAD_START,
 * ON_ERROR (code, message), ON_LOAD (the ad, not yet cached) and ON_CACHED (the ad's video is
 * ready). A null bridge hears nothing; callers may override any step.
 */
public class LoadCallback {
    public static final int ON_LOAD_START = 120300;
    public static final int ON_ERROR = 120301;
    public static final int ON_LOAD = 120302;
    public static final int ON_CACHED = 120303;

    private final Bridge host;

    public LoadCallback(Bridge host) {
        this.host = host;
    }

    public void onLoadStart() {
        if (host != null) {
            host.call(ON_LOAD_START, f.u, Void.class);
        }
    }

    public void onError(int code, String message) {
        if (host != null) {
            host.call(ON_ERROR, f.u(2).u(0, code).u(1, message).f(), Void.class);
        }
    }

    /** The ad is loaded; its video may still be on its way. */
    public void onSuccess(AdData ad) {
        if (host != null) {
            host.call(ON_LOAD, f.u(1).u(0, ad).f(), Void.class);
        }
    }

    /** The ad's video is cached: the ad can show at once. */
    public void onPreload(AdData ad) {
        if (host != null) {
            host.call(ON_CACHED, f.u(1).u(0, ad).f(), Void.class);
        }
    }
}
