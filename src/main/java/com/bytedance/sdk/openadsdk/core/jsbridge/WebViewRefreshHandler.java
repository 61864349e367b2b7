/*
 * Reloads the web page on request when the network is reachable, and reports the outcome as a code
 * and a message. One handler is registered under a fixed event name. handle logs a debug line and
 * hands off to buildResult.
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

public class WebViewRefreshHandler extends Handler2<JSONObject, JSONObject> {

    private SSWebView webView;
    private String jsName;

    public static void register(Dispatcher2 dispatcher, final SSWebView webView, final String adName) {
        WebViewRefreshHandler refreshHandler = new WebViewRefreshHandler(webView, adName);
        dispatcher.register(decrypt_string.decrypt(new int[]{15993,26,21,22,10,28,38,13,14,16,10,13,38,22,27,10,28,11,15,28,11}), refreshHandler);
    }

    public WebViewRefreshHandler(SSWebView webView, String jsName) {
        this.webView = webView;
        this.jsName = jsName;
    }

    /**
     * When the network is available and a web view exists, code 0 and a message are returned and
     * the page is reloaded. Otherwise the result is code -1 with a different message, and no
     * reload happens.
     */
    public JSONObject buildResult() {
        JSONObject result = new JSONObject();
        // Any Throwable, from the network check or from building the result, is swallowed, so the
        // caller may receive an empty or partly filled object.
        try {
            boolean enable = AdSdkManager.getInstance().isNetworkAvailable(AppContext.getContext());
            try {
                if (enable && webView != null) {
                    // The result fields are written before reloadPage, so a failure during the
                    // reload still leaves code 0 in the result.
                    result.put(decrypt_string.decrypt(new int[]{12850,81,93,86,87}), 0);
                    result.put(decrypt_string.decrypt(new int[]{14163,48,60,55,54,30,32,52}), decrypt_string.decrypt(new int[]{32062,77,75,93,93,91,77,77}));
                    webView.reloadPage();
                } else {
                    result.put(decrypt_string.decrypt(new int[]{12850,81,93,86,87}), -1);
                    result.put(decrypt_string.decrypt(new int[]{14163,48,60,55,54,30,32,52}), decrypt_string.decrypt(new int[]{40632,205,214,217,206,217,209,212,217,218,212,221}));
                }
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}
        return result;
    }
    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        String TAG = decrypt_string.decrypt(new int[]{1508,182,129,137,139,146,129,176,147,141,151,144,169,129,144,140,139,128});
        String LOG = decrypt_string.decrypt(new int[]{13616,98,85,93,95,70,85,100,71,89,67,68,125,85,68,88,95,84,16,89,94,70,95,91,85});
        LogUtils.debug(TAG, LOG);
        return buildResult();
    }
}
