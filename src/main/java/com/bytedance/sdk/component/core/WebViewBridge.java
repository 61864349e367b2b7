/*
 * Connects BaseBridge to a page in a web view host. It registers itself as a script interface
 * under bridgeName, receives calls through the annotated invokeMethod, and answers by evaluating
 * script in the page. initialize stores the host and name and registers the interface, and release
 * removes it after the base cleanup. Outgoing script runs on the main thread, through
 * evaluateScript on API 19 and above and through loadUrl below that.
 */
package com.bytedance.sdk.component.core;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.webview.WebViewHost;
import com.common.decrypt_string;

public class WebViewBridge extends BaseBridge {

    /**
     * Constant true, so the assertion in notifyReady is never thrown.
     */
    private static final boolean assertionsOff = true;
    protected String bridgeName;
    protected WebViewHost webViewHost;

    @Override
    protected Context getContext(BridgeBuilder builder) {
        if (builder.context != null) {
            return builder.context;
        }
        if (builder.webViewHost != null) {
            View view = builder.webViewHost.getView();
            if (view != null) {
                return view.getContext();
            }
            View view2 = builder.webViewHost.getWebView();
            if (view2 != null) {
                return view2.getContext();
            }
        }
        throw new IllegalStateException(decrypt_string.decrypt(new int[]{8327, 208, 226, 229, 209, 238, 226, 240, 167, 228, 230, 233, 233, 232, 243, 167, 229, 226, 167, 233, 242, 235, 235, 166}));
    }

    @Override
    protected String getUrl() {
        // Reads from the webViewHost assigned in initialize, so this is only usable after bind.
        return webViewHost.getUrl();
    }

    @Override
    protected void initialize(BridgeBuilder builder) {
        webViewHost = builder.webViewHost;
        bridgeName = builder.bridgeName;
        //API 17 以上且非同步模式时才注册JS接口
        if (Build.VERSION.SDK_INT < 17 || builder.synchronous) {
            return;
        }
        notifyReady();
    }

    /**
     * Runs inline when already on the main looper, so calls from the main thread keep their order.
     * Otherwise it posts to handler, whose pending tasks release clears.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    protected void notifyReady() {
        if (!assertionsOff && webViewHost == null) {
            throw new AssertionError();
        }
        if (webViewHost != null) {
            webViewHost.addJavascriptInterface(this, bridgeName);
        }
    }

    /**
     * The annotation exposes this method to page script. Calls arrive on a non-main thread, and
     * the base method handles that by posting to the handler.
     */
    @JavascriptInterface
    @Override
    public void invokeMethod(String json) {
        super.invokeMethod(json);
    }

    /**
     * The base release runs first, so destroyed is already true when the interface is removed.
     */
    @Override
    protected void release() {
        super.release();
        notifyRelease();
    }

    protected void notifyRelease() {
        if (webViewHost != null) {
            webViewHost.removeJavascriptInterface(bridgeName);
        }
    }

    /**
     * With no event or no extra, the reply falls back to dispatchEvent. Otherwise extra is
     * Base64-encoded twice with NO_WRAP using the platform default charset: once raw and once
     * after a fixed format. Both encodings and eventName fill a fixed script template.
     */
    @Override
    protected void sendResult(String eventName, Event event) {
        if (event == null || TextUtils.isEmpty(event.extra)) {
            super.sendResult(eventName, event);
            return;
        }
        String eventExtra = event.extra;
        String base =
                Base64.encodeToString(eventExtra.getBytes(), Base64.NO_WRAP);
        String extra = Base64.encodeToString(String.format(decrypt_string.decrypt(new int[]{9709, 132, 139, 159, 140, 128, 136, 182, 158, 159, 142, 208, 207, 200, 158, 207}), eventExtra).getBytes(), Base64.NO_WRAP);
        evaluateJavascript(eventName, String.format(decrypt_string.decrypt(new int[]{53470, 180, 191, 168, 191, 173, 189, 172, 183, 174, 170, 228, 246, 184, 171, 176, 189, 170, 183, 177, 176, 246, 247, 165, 254, 254, 254, 189, 177, 176, 173, 170, 254, 183, 184, 172, 191, 179, 187, 254, 227, 254, 186, 177, 189, 171, 179, 187, 176, 170, 240, 175, 171, 187, 172, 167, 141, 187, 178, 187, 189, 170, 177, 172, 246, 191, 170, 177, 188, 246, 249, 251, 173, 249, 247, 247, 229, 254, 254, 254, 183, 184, 254, 246, 183, 184, 172, 191, 179, 187, 254, 248, 248, 254, 183, 184, 172, 191, 179, 187, 240, 189, 177, 176, 170, 187, 176, 170, 137, 183, 176, 186, 177, 169, 247, 254, 165, 254, 254, 254, 254, 254, 254, 254, 254, 183, 184, 172, 191, 179, 187, 240, 189, 177, 176, 170, 187, 176, 170, 137, 183, 176, 186, 177, 169, 240, 174, 177, 173, 170, 147, 187, 173, 173, 191, 185, 187, 246, 251, 173, 242, 254, 191, 170, 177, 188, 246, 249, 251, 173, 249, 247, 247, 229, 254, 254, 254, 163, 163, 247, 246, 247}), new Object[]{extra, eventName, base}));
    }

    @Override
    protected void dispatchEvent(String eventName) {
        evaluateJavascript(eventName, decrypt_string.decrypt(new int[]{344, 50, 57, 46, 57, 43, 59, 42, 49, 40, 44, 98}) + bridgeName + decrypt_string.decrypt(new int[]{41604, 170, 219, 236, 229, 234, 224, 232, 225, 201, 225, 247, 247, 229, 227, 225, 194, 246, 235, 233, 208, 235, 241, 240, 237, 229, 235, 172}) + eventName + decrypt_string.decrypt(new int[]{50014, 119}));
    }

    private void evaluateJavascript(String eventName, String js) {
        if (destroyed) {
            return;
        }
        // Empty script is skipped. destroyed is checked again inside the task, because release can
        // run before a posted task executes.
        if (!TextUtils.isEmpty(js)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= 19) {
                            Logger2.info(decrypt_string.decrypt(new int[]{38396, 181, 146, 138, 147, 151, 149, 146, 155, 220, 182, 143, 158, 220, 137, 143, 149, 146, 155, 220, 153, 138, 157, 144, 137, 157, 136, 153, 182, 157, 138, 157, 143, 159, 142, 149, 140, 136, 198, 220}) + js);
                            // The null callback means the script's return value is ignored.
                            webViewHost.evaluateScript(js, null);
                        } else {
                            Logger2.info(decrypt_string.decrypt(new int[]{29926, 175, 136, 144, 137, 141, 143, 136, 129, 198, 172, 149, 132, 198, 147, 149, 143, 136, 129, 198, 138, 137, 135, 130, 179, 148, 138, 220, 198}) + js);
                            webViewHost.loadUrl(js);
                        }
                    } catch (Throwable t) {
                        // Errors from the host are printed and swallowed, so a failed script never
                        // reaches the caller or the handler loop.
                        t.printStackTrace();
                    }

                }
            });

        }
    }
}
