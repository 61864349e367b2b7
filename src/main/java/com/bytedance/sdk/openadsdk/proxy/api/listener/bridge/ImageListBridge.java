package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * The host's listener for an interstitial ad load, reached through its bridge: an error goes out as ON_ERROR
 * (code, message), the ads as ON_LIST (the list).
 */
public class ImageListBridge extends ListBridge {
    public static final int ON_ERROR = 120301;
    public static final int ON_LIST = 120302;

    public ImageListBridge(Bridge bridge) {
        super(bridge, ON_ERROR, ON_LIST);
    }
}
