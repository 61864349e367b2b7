package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.listener.load.ad.callback.NativeAdCallback;

/**
 * The host's listener for a native ad load, reached through its bridge: an error goes out as ON_ERROR
 * (code, message), the ads as ON_LIST (the list).
 */
public class NativeListBridge extends ListBridge implements NativeAdCallback {
    public static final int ON_ERROR = 120401;
    public static final int ON_LIST = 120402;

    public NativeListBridge(Bridge bridge) {
        super(bridge, ON_ERROR, ON_LIST);
    }
}
