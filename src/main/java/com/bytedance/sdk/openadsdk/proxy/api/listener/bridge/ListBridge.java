package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.listener.load.ad.callback.ExpressAdCallback;

import java.util.List;

/**
 * The host's listener for a template (express) ad load, reached through its bridge: an error goes out as ON_ERROR
 * (code, message), the ads as ON_LIST (the list).
 */
public class ListBridge implements ExpressAdCallback {
    public static final int ON_ERROR = 120201;
    public static final int ON_LIST = 120202;

    private final Bridge bridge;

    public ListBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onError(int code, String message) {
        if (bridge != null) {
            bridge.call(ON_ERROR, f.u(2).u(0, code).u(1, message).f(), Void.class);
        }
    }

    public void onList(List<AdPresenter> ads) {
        if (bridge != null) {
            bridge.call(ON_LIST, f.u(1).u(0, ads).f(), Void.class);
        }
    }

    @Override
    public void onSuccess(List<AdPresenter> ads) {
        onList(ads);
    }
}
