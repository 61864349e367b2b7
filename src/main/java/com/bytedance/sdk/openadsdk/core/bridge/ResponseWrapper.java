package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.Result;

/**
 * An AdBridgeService response: the bridge Result it carries (null when there is none).
 */
public class ResponseWrapper {
    private final Result result;

    public ResponseWrapper(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
