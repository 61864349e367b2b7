package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.listener.load.ad.callback.ExpressAdCallback;

import java.util.List;

/**
 * The host's listener for a template (express) ad load, reached through its bridge: an error goes
 * out as ON_ERROR (code, message), the ads as ON_LIST (the list). The feed, interstitial and native
 * loads speak the same two calls under their own ids.
 */
public class ListBridge implements ExpressAdCallback {
    public static final int ON_ERROR = 120201;
    public static final int ON_LIST = 120202;

    private final Bridge bridge;
    private final int errorId;
    private final int listId;

    public ListBridge(Bridge bridge) {
        this(bridge, ON_ERROR, ON_LIST);
    }

    protected ListBridge(Bridge bridge, int errorId, int listId) {
        this.bridge = bridge;
        this.errorId = errorId;
        this.listId = listId;
    }

    @Override
    public void onError(int code, String message) {
        if (bridge != null) {
            bridge.call(errorId, f.u(2).u(0, code).u(1, message).f(), Void.class);
        }
    }

    public void onList(List<AdPresenter> ads) {
        if (bridge != null) {
            bridge.call(listId, f.u(1).u(0, ads).f(), Void.class);
        }
    }

    @Override
    public void onSuccess(List<AdPresenter> ads) {
        onList(ads);
    }
}
