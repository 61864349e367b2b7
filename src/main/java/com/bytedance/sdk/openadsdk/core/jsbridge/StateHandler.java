/*
 * Reports whether the AdInfoModel is ready, as a boolean under a decrypted key in the answer. The
 * model is held weakly, and once it has been collected the answer is an empty object.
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
 * 返回Bridge的就绪状态
 */
public class StateHandler extends Handler2<JSONObject, JSONObject> {

    private WeakReference<AdInfoModel> bridgeRef;

    @Override
    public JSONObject handle(JSONObject params, CallContext context) throws Exception {
        JSONObject result = new JSONObject();
        if(bridgeRef == null || bridgeRef.get() == null) return result;
        // get() is called again here, and the result is checked once more because the model can be
        // collected between the two calls.
        AdInfoModel bridge = bridgeRef.get();
        if(bridge == null) return result;
        boolean ready = bridge.isReady();
        // put can throw a JSONException, which handle declares and passes on to its caller.
        result.put(decrypt_string.decrypt(new int[]{21609, 0, 26, 59, 12, 30, 8, 27, 13}), ready);
        return result;
    }



    public static void register(Dispatcher2 dispatcher, AdInfoModel bridge) {

        StateHandler handler = new StateHandler(bridge);
        dispatcher.register(decrypt_string.decrypt(new int[]{35151, 40, 42, 59, 28, 42, 33, 43, 29, 42, 56, 46, 61, 43, 28, 59, 46, 59, 58, 60}), handler);
    }


    public StateHandler(AdInfoModel bridge) {
        this.bridgeRef = new WeakReference<>(bridge);
    }
}
