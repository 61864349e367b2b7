/*
 * Reloads the bound SSWebView on request, but only when the SDK manager reports that the network
 * is available. refreshWebView builds the answer: a status of 0 with one decrypted message when
 * the reload is started, or -1 with another message when the network is unavailable or there is no
 * web view. One handler is registered per web view under a decrypted action name.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * WebView刷新处理
 */
public class WebViewRefreshHandler3 extends Handler2<JSONObject, JSONObject> {

    private SSWebView webView;

    private String url;

    @Override
    public JSONObject handle(JSONObject params, CallContext context) throws Exception {
        LogUtils.d(decrypt_string.decrypt(new int[]{1734, 148, 163, 171, 169, 176, 163, 145, 169, 164, 164, 170, 163, 139, 163, 178, 174, 169, 162}), decrypt_string.decrypt(new int[]{3563, 185, 142, 134, 132, 157, 142, 188, 132, 137, 137, 135, 142, 166, 142, 159, 131, 132, 143, 203, 130, 133, 157, 132, 128, 142}));
        return refreshWebView();
    }

    public JSONObject refreshWebView() {
        JSONObject jsonObject = new JSONObject();
        boolean isAdSdkAvailable;
        try {
            // If the network check throws, the outer catch swallows it and the empty object is
            // returned.
            isAdSdkAvailable = AdSdkManager.getInstance().isNetworkAvailable(AppContext.getContext());
            String reason = decrypt_string.decrypt(new int[]{39895, 180, 184, 179, 178, 154, 164, 176});
            String state = decrypt_string.decrypt(new int[]{4729, 26, 22, 29, 28});
            try {
                // Both conditions are required; the reload is skipped when the network is
                // unavailable or no web view was given.
                if (isAdSdkAvailable && this.webView != null) {
                    // The status and message are put before reloadPage runs, so if the reload
                    // throws, the inner catch swallows it and the answer still carries 0.
                    jsonObject.put(state, 0);
                    String msg = decrypt_string.decrypt(new int[]{14834, 129, 135, 145, 145, 151, 129, 129});
                    jsonObject.put(reason, msg);
                    webView.reloadPage();
                } else {
                    jsonObject.put(state, -1);
                    String msg = decrypt_string.decrypt(new int[]{26064, 165, 190, 177, 166, 177, 185, 188, 177, 178, 188, 181});
                    jsonObject.put(reason, msg);
                }
            } catch (Throwable e) {
            }
        } catch (Throwable throwable) {
        }
        return jsonObject;
    }

    public static void register(Dispatcher2 dispatcher, SSWebView webView, String url) {

        // Each registration creates a handler bound to the given web view; there is no shared
        // instance.
        WebViewRefreshHandler3 handler = new WebViewRefreshHandler3(webView, url);
        dispatcher.register(decrypt_string.decrypt(new int[]{29025, 2, 13, 14, 18, 4, 62, 22, 14, 3, 3, 13, 4, 62, 14, 3, 18, 4, 19, 23, 4, 19}), handler);
    }


    public WebViewRefreshHandler3(SSWebView webView, String url) {

        this.webView = webView;
        this.url = url;
    }


}
