/*
 * Relays a result reported over the bridge to a ResultCallback. An integer of 200 under a
 * decrypted key calls onSuccess; any other value calls onFailure with that value and a message
 * string. The caller receives an empty JSON object either way.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.ugeno.ResultCallback;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 结果的Handler,分发给回调处理
 */
public class ResultHandler extends Handler2<JSONObject, JSONObject> {

    private ResultCallback callback;

    @Override
    public JSONObject handle(JSONObject params, CallContext context) throws Exception {
        handleResult(params);
        return emptyResult();
    }

    private void handleResult(JSONObject result) {
        // A null result or a null callback means nothing is reported.
        if(result == null) return;

        if(callback != null){
            // A missing key reads as 0, which is treated as a failure; the message string defaults
            // to empty when absent.
            int code = result.optInt(decrypt_string.decrypt(new int[]{19577, 26, 22, 29, 28}));
            if(code == 200){
                callback.onSuccess();
            }else {
                String msg = result.optString(decrypt_string.decrypt(new int[]{19074, 231, 240, 240, 237, 240, 207, 241, 229}));
                callback.onFailure(code, msg);
            }
        }

    }

    public JSONObject emptyResult() {
        return new JSONObject();
    }

    public static void register(Dispatcher2 dispatcher, ResultCallback callback) {

        ResultHandler handler = new ResultHandler(callback);
        dispatcher.register(decrypt_string.decrypt(new int[]{11668, 198, 241, 250, 240, 193, 243, 241, 250, 208, 251, 227, 250, 248, 251, 245, 240, 208, 253, 245, 248, 251, 243, 199, 224, 245, 224, 241}), handler);
    }


    public ResultHandler(ResultCallback callback) {

        this.callback = callback;
    }


}
