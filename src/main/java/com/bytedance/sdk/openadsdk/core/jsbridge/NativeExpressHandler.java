/*
 * Answers script with a filtered form of a fixed JSON object. register wraps the given params in
 * one handler. Each call passes those params with the caller's argument to
 * NativeExpressInfoJson.filterJsonKeys and returns its output unchanged.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.info.NativeExpressInfoJson;
import com.common.decrypt_string;

import org.json.JSONObject;

public class NativeExpressHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * Held by reference and read on every call, so changes made to this object elsewhere show up
     * in later replies.
     */
    private JSONObject params;

    public NativeExpressHandler(JSONObject params) {
        this.params = params;
    }

    public static void register(Dispatcher2 dispatcher, JSONObject params) {
        NativeExpressHandler handler = new NativeExpressHandler(params);
        dispatcher.register(decrypt_string.decrypt(new int[]{30031, 40, 42, 59, 11, 46, 59, 46}), handler);
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {
        return NativeExpressInfoJson.filterJsonKeys(params, arg);
    }
}
