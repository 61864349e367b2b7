/*
 * Reports SDK readiness to script and, when the SDK is ready, pushes status data into a web view.
 * handle logs and then delegates to getStatus. getStatus builds a JSON object holding a numeric
 * code and a state text under encoded keys. The code is -1 when AdSdkManager reports not ready for
 * the app context or no web view was supplied. Otherwise it is 0 and notifyState(2, ...) is sent
 * to the web view.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewStatusHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * May be null; a null web view forces the -1 code even when the SDK is ready.
     */
    private SSWebView webView;
    private String funcName;
    public static void register(Dispatcher2 dispatcher, SSWebView webView, String funcName) {
        WebViewStatusHandler handler = new WebViewStatusHandler(webView, funcName);
        dispatcher.register(decrypt_string.decrypt(new int[]{35565, 158, 153, 140, 159, 153, 178, 153, 154, 132, 158,
                153, 178, 130, 143, 158, 136, 159, 155, 136, 159}), handler);
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {
        LogUtils.debug(decrypt_string.decrypt(new int[]{37383, 70, 99, 99, 83, 112, 110, 116, 115, 74, 98, 115, 111,
                104, 99}),
                decrypt_string.decrypt(new int[]{51107, 226, 199, 199, 247, 212, 202, 208, 215, 238, 198, 215, 203, 204,
                199, 131, 202, 205, 213, 204, 200, 198}));
        return getStatus();
    }

    public WebViewStatusHandler(SSWebView webView, String func) {
        this.webView = webView;
        this.funcName = func;
    }

    public JSONObject getStatus () {
        JSONObject status = new JSONObject();
        // Every exception is swallowed, so the object can come back partly filled; for example, if
        // isReady throws, the caller gets an empty object.
        try {
            boolean isFirstLive = AdSdkManager.getInstance().isReady(AppContext.getContext());
            String stateKey = decrypt_string.decrypt(new int[]{63704, 187, 183, 188, 189, 149, 171, 191});
            String codeKey = decrypt_string.decrypt(new int[]{41354, 233, 229, 238, 239});
            // Not ready or no web view: code -1; otherwise code 0 and the web view is notified
            if (!isFirstLive || webView == null) {
                status.put(codeKey, -1);
                try {
                    status.put(stateKey, decrypt_string.decrypt(new int[]{26175, 74, 81, 94, 73, 94, 86, 83, 94, 93, 83,
                            90}));
                } catch (Throwable throwable) {}
            } else {
                status.put(codeKey, 0);
                try {
                    // The state text is stored before notifyState, so if the notification throws,
                    // the reply still carries code 0 and this text.
                    status.put(stateKey, decrypt_string.decrypt(new int[]{28380, 175, 169, 191, 191, 185, 175, 175}));
                    webView.notifyState(2, AdSdkManager.getInstance().getStatusData());
                } catch (Throwable throwable) {}
            }
        } catch (Throwable throwable) {}
        return status;
    }
}
