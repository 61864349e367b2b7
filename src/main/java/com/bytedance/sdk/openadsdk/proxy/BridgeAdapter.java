package com.bytedance.sdk.openadsdk.proxy;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * A host plugin's bridge as the ad side calls it: a call that fails in the plugin answers
 * nothing instead of throwing into the ad's code.
 */
public class BridgeAdapter implements Bridge {
    private final Bridge bridge;

    public BridgeAdapter(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public <T> T call(int id, ValueSet values, Class<T> type) {
        try {
            return bridge.call(id, values, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public ValueSet values() {
        return bridge.values();
    }
}
