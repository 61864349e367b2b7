/*
 * Bridge handler that reloads the stored web view's page on request and replies with a code and a
 * message. handle() logs the call and delegates to refreshWebView(), which checks network
 * availability and the web view before reloading.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class WebViewRefreshHandler2 extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    private java.lang.String url;
    private com.bytedance.sdk.component.widget.SSWebView webView;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.component.widget.SSWebView webView, java.lang.String url) {
        dispatcher.register(decrypt_string.decrypt(new int[]{18754, 49, 54, 35, 48, 54, 29, 53, 45, 32, 32, 46, 39, 29, 45, 32, 49, 39, 48, 52, 39, 48}), new WebViewRefreshHandler2(webView, url));
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        com.bytedance.sdk.component.utils.LogUtils.log(decrypt_string.decrypt(new int[]{1629, 28, 57, 57, 10, 50, 63, 63, 49, 56, 16, 56, 41, 53, 50, 57}), decrypt_string.decrypt(new int[]{10846, 31, 58, 58, 9, 49, 60, 60, 50, 59, 19, 59, 42, 54, 49, 58, 126, 55, 48, 40, 49, 53, 59}));
        return refreshWebView();
    }

    public WebViewRefreshHandler2(com.bytedance.sdk.component.widget.SSWebView webView, java.lang.String url) {
        this.webView = webView;
        this.url = url;
    }

    /**
     * When the network is unavailable or no web view was given, code -1 and one message are
     * returned and nothing is reloaded; otherwise code 0 and another message are written and the
     * page is reloaded.
     */
    public org.json.JSONObject refreshWebView() {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            boolean available = com.bytedance.sdk.openadsdk.core.AdSdkManager.getInstance().isNetworkAvailable(com.bytedance.sdk.openadsdk.core.AppContext.getContext());
            java.lang.String reason = decrypt_string.decrypt(new int[]{5651, 112, 124, 119, 118, 94, 96, 116});
            if (!available || this.webView == null) {
                result.put(decrypt_string.decrypt(new int[]{17196, 79, 67, 72, 73}), -1);
                result.put(reason, decrypt_string.decrypt(new int[]{18897, 164, 191, 176, 167, 176, 184, 189, 176, 179, 189, 180}));
                return result;
            }
            result.put(decrypt_string.decrypt(new int[]{17196, 79, 67, 72, 73}), 0);
            result.put(reason, decrypt_string.decrypt(new int[]{61698, 113, 119, 97, 97, 103, 113, 113}));
            // The reply is filled in before the reload, so if reloadPage() throws, the catch below
            // still returns code 0.
            this.webView.reloadPage();
            return result;
        } catch (java.lang.Throwable unused) {
            return result;
        }
    }
}
