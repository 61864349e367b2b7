package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Receives the answer to an AdBridgeService request: the service's code and its response; the
 * returned values go back to the service.
 */
public abstract class ServiceCallback {
    protected abstract ValueSet onResponse(int code, ResponseWrapper wrapper);
}
