/*
 * Applies a fixed set of WebView settings through a builder that holds its Context only weakly.
 * The create factory builds an instance, the three setters chain, and then configure is called
 * directly or posted to the main thread by configureAsync. configure removes three JavaScript
 * interfaces, allows media playback without a user gesture, then writes the zoom, viewport,
 * storage, file, image, window and layer settings from the builder's flags. It can overwrite the
 * hardware flag, so that change carries into later calls on the same instance. A separate static
 * helper builds a script by substituting a token and wrapping the result.
 */
package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

public class WebViewSetup {

    private boolean javaScriptEnabled = true;
    private boolean zoomEnabled = true;
    private boolean wideViewPort = true;
    private boolean domStorageEnabled = true;
    private boolean mediaGestureRequired = true;
    /**
     * Passed negated to setBlockNetworkImage, so the default true lets network images load.
     */
    private boolean networkImagesBlocked = true;
    /**
     * Forced to false by configure on releases below Android P, so a true value only takes effect
     * on P and later.
     */
    private boolean hardwareAccelerated = true;
    private boolean supportMultipleWindows = false;

    /**
     * Held weakly so the builder does not keep the Context alive; configure does nothing once it
     * has been collected.
     */
    private WeakReference<Context> contextRef;

    public static WebViewSetup create(Context context) {
        return new WebViewSetup(context);
    }

    private WebViewSetup(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public WebViewSetup setHardwareAccelerated(boolean enabled) {
        hardwareAccelerated = enabled;
        return this;
    }

    public WebViewSetup setSupportMultipleWindows(boolean enabled) {
        supportMultipleWindows = enabled;
        return this;
    }

    public WebViewSetup setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        return this;
    }

    /**
     * Posts the work to the main thread, so the holder's WebView is fetched when the task runs,
     * not when this is called.
     */
    public void configureAsync(final SSWebView holder) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                configure(holder.getWebView());
            }
        });
    }

    public void configure(WebView webView) {

        // Returns without changing anything if the Context is gone, which can happen when
        // configureAsync runs after the owner is released.
        if (webView == null || contextRef.get() == null) return;

        removeJavascriptInterfaces(webView);

        WebSettings settings = webView.getSettings();

        // Runs before the null check on settings; a null settings object throws inside the helper,
        // and that is caught and logged there.
        allowAutoMediaPlayback(settings);

        if (settings == null) return;

        try {
            // JavaScript is turned on whatever the builder's fields hold.
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // When zoom is off, only setSupportZoom is called, so the built-in zoom controls keep
            // their existing value.
            if (zoomEnabled) {
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
            } else {
                settings.setSupportZoom(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        settings.setLoadWithOverviewMode(true);

        settings.setUseWideViewPort(wideViewPort);

        settings.setDomStorageEnabled(domStorageEnabled);

        settings.setAllowFileAccess(false);

        settings.setBlockNetworkImage(!networkImagesBlocked);

        settings.setDisplayZoomControls(false);

        settings.setSupportMultipleWindows(supportMultipleWindows);

        // Example: on API 27 with setHardwareAccelerated(true), the field becomes false here, so
        // the next step picks LAYER_TYPE_NONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // hardware acceleration is turned off below Android P
            hardwareAccelerated = false;
        }
        try {
            // A false flag gives LAYER_TYPE_NONE and a true flag gives LAYER_TYPE_HARDWARE; after
            // the step above, a hardware layer is only requested on P and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // stops at the first interface whose removal fails
    private void removeJavascriptInterfaces(WebView webView) {
        // Each interface name is decoded just before it is removed.
        String first = decrypt_string.decrypt(new int[]{23641, 42, 60, 56, 43, 58, 49, 27, 54, 33, 19, 56, 47, 56, 27, 43, 48, 61, 62, 60, 6});
        try {
            webView.removeJavascriptInterface(first);
        } catch (Throwable e) {
            LogUtils.log(e.toString());
            return;
        }
        String second = decrypt_string.decrypt(new int[]{55008, 129, 131, 131, 133, 147, 147, 137, 130, 137, 140, 137, 148, 153});
        try {
            webView.removeJavascriptInterface(second);
        } catch (Throwable e) {
            LogUtils.log(e.toString());
            return;
        }
        String third = decrypt_string.decrypt(new int[]{6255, 14, 12, 12, 10, 28, 28, 6, 13, 6, 3, 6, 27, 22, 59, 29, 14, 25, 10, 29, 28, 14, 3});
        try {
            webView.removeJavascriptInterface(third);
        } catch (Throwable e) {
            LogUtils.log(e.toString());
        }
    }

    private void allowAutoMediaPlayback(WebSettings settings) {
        try {
            // The API level check guards setMediaPlaybackRequiresUserGesture, which needs level
            // 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
        } catch (Throwable e) {
            LogUtils.log(e.toString());
        }
    }


    /**
     * Replaces the placeholder token in the script with the given value and wraps
     * the result between a fixed prefix and suffix.
     *
     * @param input the script containing the placeholder token
     * @param value the replacement value
     * @return the wrapped script, or null when there is nothing to replace
     */
    public static String replaceTokenInScript(String input, String value) {
        // Null is returned when either argument is empty or when value matches a decoded string
        // that is rejected like an empty one.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(value) || decrypt_string.decrypt(new int[]{27451, 11}).equals(value)) {
            return null;
        }
        String token = decrypt_string.decrypt(new int[]{22392, 3, 3, 25, 28, 39, 17, 28, 5, 5});
        if (!input.contains(token)) {
            return null;
        }

        // String.replace substitutes every occurrence of the token, not only the first.
        String result = input.replace(token, value);
        // The decoded prefix and suffix are joined around the substituted text, so a token-free
        // input never reaches this step.
        result = decrypt_string.decrypt(new int[]{19994, 112, 123, 108, 123, 105, 121, 104, 115, 106, 110, 32, 50, 124, 111, 116, 121, 110, 115, 117, 116, 58, 50, 51, 58, 97, 58, 58, 58, 58, 108, 123, 104, 58, 80, 73, 69, 91, 89, 78, 86, 85, 93, 69, 79, 72, 86, 58, 39, 58, 61}) + result + decrypt_string.decrypt(new int[]{56498, 149, 137, 146, 146, 146, 146, 196, 211, 192, 146, 218, 215, 211, 214, 146, 143, 146, 214, 221, 209, 199, 223, 215, 220, 198, 156, 213, 215, 198, 247, 222, 215, 223, 215, 220, 198, 193, 240, 203, 230, 211, 213, 252, 211, 223, 215, 154, 149, 218, 215, 211, 214, 149, 155, 233, 130, 239, 137, 146, 146, 146, 146, 196, 211, 192, 146, 193, 209, 192, 219, 194, 198, 146, 143, 146, 214, 221, 209, 199, 223, 215, 220, 198, 156, 209, 192, 215, 211, 198, 215, 247, 222, 215, 223, 215, 220, 198, 154, 149, 193, 209, 192, 219, 194, 198, 149, 155, 137, 146, 146, 146, 146, 193, 209, 192, 219, 194, 198, 156, 198, 203, 194, 215, 146, 143, 146, 149, 198, 215, 202, 198, 157, 216, 211, 196, 211, 193, 209, 192, 219, 194, 198, 149, 137, 146, 146, 146, 146, 193, 209, 192, 219, 194, 198, 156, 193, 192, 209, 146, 143, 146, 248, 225, 237, 243, 241, 230, 254, 253, 245, 237, 231, 224, 254, 137, 146, 146, 146, 146, 218, 215, 211, 214, 156, 211, 194, 194, 215, 220, 214, 241, 218, 219, 222, 214, 154, 193, 209, 192, 219, 194, 198, 155, 137, 207, 155, 154, 155, 137});
        return result;
    }
}
