/*
 * Lets a JavaScript bridge call turn touch blocking on or off for a weakly held SSWebView. The
 * reply holds one boolean under a decoded key: true when the flag was applied to a live view,
 * false when the view is gone or any step threw.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * webview屏蔽用户触摸事件
 */
public class TouchPreventHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * A weak reference, so the registration does not keep the web view alive. After the view is
     * collected, calls report false.
     */
    private WeakReference<SSWebView> webViewRef;

    public static void register(Dispatcher2 dispatcher, SSWebView webview) {
        TouchPreventHandler handler = new TouchPreventHandler(webview);
        dispatcher.register(decrypt_string.decrypt(new int[]{58831, 191, 189, 170, 185, 170, 161, 187, 155, 160, 186, 172, 167, 138, 185, 170, 161, 187}), handler);
    }

    public TouchPreventHandler(SSWebView webview) {
        this.webViewRef = new WeakReference<>(webview);
    }

    @Override
    public JSONObject handle(JSONObject params, CallContext callContext) throws Exception {
        String key = decrypt_string.decrypt(new int[]{57951, 44, 42, 60, 60, 58, 44, 44});
        JSONObject result = new JSONObject();
        String pKey = decrypt_string.decrypt(new int[]{25379, 74, 80, 115, 81, 70, 85, 70, 77, 87});

        // Defaults to false when the request key is absent, which re-enables touch on the view.
        boolean prevent = false;
        try {
            // A null request throws here. The catch block then turns that into a false result
            // instead of an exception.
            prevent = params.optBoolean(pKey, false);
            SSWebView webView = this.webViewRef.get();
            if (webView != null) {
                webView.setIsPreventTouchEvent(prevent);
                // true only confirms that the flag was passed to the view, whether the value was
                // true or false.
                result.put(key, true);
            } else {
                result.put(key, false);
            }
        } catch (Throwable ex) {
            // Catching Throwable means the caller always gets a JSON reply, even if the web view
            // call fails.
            result.put(key, false);
        }
        return result;
    }
}
