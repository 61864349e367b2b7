/*
 * Lets a JavaScript bridge call close the ad through its AdInfoModel. The reply is always an empty
 * JSON object, whether or not the close actually happened.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 关闭广告API
 */
public class CloseHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * A weak reference, so the dispatcher's registration does not keep the model reachable. Once
     * the model is collected, calls become no-ops.
     */
    private WeakReference<AdInfoModel> bridgeRef;

    public static void register(Dispatcher2 dispatcher, AdInfoModel bridge) {
        CloseHandler handler = new CloseHandler(bridge);
        dispatcher.register(decrypt_string.decrypt(new int[]{32428, 223, 201, 194, 200, 252, 192, 205, 213, 205, 206, 192, 201, 254, 201, 219, 205, 222, 200}), handler);
    }

    @Override
    public JSONObject handle(JSONObject params, CallContext callContext) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // get() is read again and checked once more, because the referent can be cleared between
        // the two reads.
        if (bridgeRef != null && bridgeRef.get() != null) {
            AdInfoModel bridge = bridgeRef.get();
            if (bridge != null) {
                bridge.close();
            }
        }
        return jsonObject;
    }

    public CloseHandler(AdInfoModel bridge) {
        this.bridgeRef = new WeakReference<>(bridge);
    }
}
