/*
 * Applies a fixed set of settings to an SSWebView. configureWebView first calls preconfigure to
 * remove three named JavaScript interfaces. It then passes values to setters covering JavaScript,
 * media gesture, zoom, DOM storage, file access and password saving, chooses a layer type by API
 * level, and sets the mixed-content mode. Some steps are wrapped in their own try blocks, so a
 * failure there is logged and the remaining steps still run; the other setters have no such
 * protection.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import android.view.View;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

/**
 * WebView 设置工具类，统一配置 WebView 的各项属性，包括安全策略、缩放与图层类型等。
 */
public class WebViewSettings {

    /** 依次以三个名称调用 WebView 的处理方法，出错时记录日志。 */
    private static void preconfigure(SSWebView view) {
        // The three removals share one try block, so an exception in an earlier removal skips the
        // ones after it.
        try {
            view.removeJavascriptInterface(decrypt_string.decrypt(new int[]{21627, 8, 30, 26, 9, 24, 19, 57, 20, 3, 49, 26, 13, 26, 57, 9, 18, 31, 28, 30, 36}));
            view.removeJavascriptInterface(decrypt_string.decrypt(new int[]{39324, 253, 255, 255, 249, 239, 239, 245, 254, 245, 240, 245, 232, 229}));
            view.removeJavascriptInterface(decrypt_string.decrypt(new int[]{31742, 159, 157, 157, 155, 141, 141, 151, 156, 151, 146, 151, 138, 135, 170, 140, 159, 136, 155, 140, 141, 159, 146}));
        } catch (Throwable ths) {
            LogUtils.logError(decrypt_string.decrypt(new int[]{54662, 209, 227, 228, 208, 239, 227, 241, 213, 227, 242, 242, 239, 232, 225, 245}),
                    decrypt_string.decrypt(new int[]{7876, 182, 161, 169, 171, 178, 161, 142, 165, 178, 165, 183, 167, 182, 173, 180, 176, 141, 170, 176, 161, 182, 162, 165, 167, 161, 183, 151, 165, 162, 161, 228, 161, 182, 182, 171, 182}),
                    ths);
        }
    }

    /** 配置 WebView 的各项安全与交互属性。 */
    public static void configureWebView(SSWebView view) {
        final String LOGTAG = decrypt_string.decrypt(new int[]{13948, 43, 25, 30, 42, 21, 25, 11, 47, 25, 8, 8, 21, 18, 27, 15});

        // The interfaces are removed before JavaScript is enabled below.
        preconfigure(view);

        try {
            view.setJavaScriptEnabled(true);
            // JELLY_BEAN_MR1 is API 17.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.setMediaPlaybackRequiresUserGesture(false);
            }
        } catch (Throwable ths) {
            LogUtils.logError(LOGTAG, decrypt_string.decrypt(new int[]{52619, 248, 238, 255, 193, 234, 253, 234, 216, 232, 249, 226, 251, 255, 206, 229, 234, 233, 231, 238, 239, 171, 238, 249, 249, 228, 249}), ths);
        }

        try {
            view.setSupportZoom(false);
        } catch (Throwable ths) {
            LogUtils.logError(LOGTAG, decrypt_string.decrypt(new int[]{1690, 233, 255, 238, 201, 239, 234, 234, 245, 232, 238, 192, 245, 245, 247, 186, 255, 232, 232, 245, 232}), ths);
        }

        // These calls are outside any try block. An exception from one of them reaches the caller
        // and skips every later setting.
        view.setLoadWithOverviewMode(true);
        view.setUseWideViewPort(true);
        view.setDomStorageEnabled(true);

        view.setAllowFileAccess(false);
        view.setBlockNetworkImage(false);
        view.setDisplayZoomControls(false);
        // JELLY_BEAN, API 16, guards the two file-URL access settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setAllowFileAccessFromFileURLs(false);
            view.setAllowUniversalAccessFromFileURLs(false);
        }
        view.setSavePassword(false);

        // API 11 to 27 gets LAYER_TYPE_NONE, and API 28 and above gets LAYER_TYPE_HARDWARE. Below
        // API 11 neither branch runs and the layer type is left as it was.
        boolean hasDisplayCutoutApi = android.os.Build.VERSION.SDK_INT >= 28;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && !hasDisplayCutoutApi) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && hasDisplayCutoutApi) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } catch (Throwable ths) {
            LogUtils.logError(LOGTAG, decrypt_string.decrypt(new int[]{61245, 78, 88, 73, 113, 92, 68, 88, 79, 105, 68, 77, 88, 29, 88, 79, 79, 82, 79}), ths);
        }
        // LOLLIPOP is API 21. MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP resources.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

}
