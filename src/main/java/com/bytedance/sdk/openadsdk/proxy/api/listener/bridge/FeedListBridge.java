package com.bytedance.sdk.openadsdk.proxy.api.listener.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * The host's listener for a feed ad load, reached through its bridge: an error goes out as ON_ERROR
 * (code, message), the ads as ON_LIST (the list).
 */
public class FeedListBridge extends ListBridge {
    public static final int ON_ERROR = 120101;
    public static final int ON_LIST = 120102;

    public FeedListBridge(Bridge bridge) {
        super(bridge, ON_ERROR, ON_LIST);
    }
}
