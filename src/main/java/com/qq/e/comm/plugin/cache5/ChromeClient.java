/*
 * Bridges a WebView's chrome events to two optional collaborators: a ChromeListener that receives
 * page progress, titles and file-chooser requests, and an EventSink that answers JavaScript
 * prompt() calls. Both are injected through setters and read on each callback, so either may be
 * null, and each callback checks before using them. Prompt text is passed to the sink as a
 * message, and the sink's Result2 is written back into the prompt result. On success the page gets
 * the raw data, and on failure it gets an error string built from the message and code.
 */
package com.qq.e.comm.plugin.cache5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.Result2;

class ChromeClient extends WebChromeClient {

    private ChromeListener listener;
    private EventSink jsHandler;

    public void setListener(ChromeListener listener) {
        this.listener = listener;
    }

    public void setJsHandler(EventSink handler) {
        this.jsHandler = handler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage msg) {
        return super.onConsoleMessage(msg);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Grants the origin geolocation access for this request only; the false third argument
        // tells WebView not to remember the decision.
        callback.invoke(origin, true, false);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String msg, String s2, JsPromptResult promptResult) {
        // Reads the field once into a local, so the null check and the call below use the same
        // reference.
        EventSink handler = this.jsHandler;
        if (handler == null) {
            // With no sink, the prompt is reported as stat 100292 with its message attached.
            // Returning true still stops WebView from showing its own prompt dialog.
            StatReporter.report(100292, null, 1, new ReportParams().put(decrypt_string.decrypt(new int[]{5336, 181, 171, 191}), msg));
            return true;
        }
        Result2<String> result = handler.handleMessage(msg);
        if (result.isSuccess()) {
            // On success, the sink's data becomes the value that prompt() returns to the page.
            promptResult.confirm(result.getData());
            return true;
        }

        int code = result.getCode();
        String warningFormat = decrypt_string.decrypt(new int[]{36030, 216, 223, 215, 210, 219, 218, 158, 211, 219, 205, 205, 223, 217, 219, 132, 158, 155, 205, 158, 147, 147, 128, 158, 150, 155, 218, 146, 155, 205, 151});
        String seperator = decrypt_string.decrypt(new int[]{49447, 11, 68, 72, 67, 66, 29});
        String errorPrefix = decrypt_string.decrypt(new int[]{63987, 158, 150, 128, 128, 146, 148, 150, 201});
        // Both branches confirm with the same string (errorPrefix + message + seperator + code)
        // and log the same formatted warning. Code 1000 is the code returned by the no-op sink in
        // PluginWebView.
        if (code == 1000) {
            promptResult.confirm(errorPrefix + result.getMessage() + seperator + result.getCode());
            Logger2.logArgs(String.format(warningFormat, msg, result.getCode(), result.getMessage()), new Object[0]);
            return true;
        } else {
            promptResult.confirm(errorPrefix + result.getMessage() + seperator + result.getCode());
            Logger2.logArgs(String.format(warningFormat, msg, result.getCode(), result.getMessage()), new Object[0]);
            return true;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{55082, 77, 78, 94, 117, 94, 75, 77, 117, 67, 68, 68, 79, 88, 117, 93, 79, 72, 92, 67, 79, 93}), decrypt_string.decrypt(new int[]{818, 93, 92, 97, 90, 93, 69, 116, 91, 94, 87, 113, 90, 93, 93, 65, 87, 64, 26, 23, 65, 30, 23, 65, 27}), filePathCallback, fileChooserParams);
        // FileChooserParams.createIntent exists only from API 21. Returning false otherwise tells
        // WebView that this client will not call filePathCallback.
        if (this.listener != null && Build.VERSION.SDK_INT >= 21 && fileChooserParams != null) {
            return this.listener.onShowFileChooser(filePathCallback, fileChooserParams.createIntent());
        }
        return false;
    }

    /**
     * This overload and the next are not overrides; older WebView versions look them up by
     * signature for file inputs. The two-argument form forwards to the three-argument one with a
     * null capture.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{30928, 183, 180, 164, 143, 164, 177, 183, 143, 185, 190, 190, 181, 162, 143, 167, 181, 178, 166, 185, 181, 167}), decrypt_string.decrypt(new int[]{20582, 9, 22, 3, 8, 32, 15, 10, 3, 37, 14, 9, 9, 21, 3, 20, 78, 67, 21, 74, 67, 21, 79}), filePathCallback, acceptType);
        this.openFileChooser(filePathCallback, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{44081, 86, 85, 69, 110, 69, 80, 86, 110, 88, 95, 95, 84, 67, 110, 70, 84, 83, 71, 88, 84, 70}), decrypt_string.decrypt(new int[]{4629, 122, 101, 112, 123, 83, 124, 121, 112, 86, 125, 122, 122, 102, 112, 103, 61, 48, 102, 57, 48, 102, 57, 48, 102, 60}), uploadMsg, acceptType, capture);
        if (this.listener != null) {
            String intentAction = decrypt_string.decrypt(new int[]{47555, 162, 173, 167, 177, 172, 170, 167, 237, 170, 173, 183, 166, 173, 183, 237, 162, 160, 183, 170, 172, 173, 237, 132, 134, 151, 156, 128, 140, 141, 151, 134, 141, 151});
            String intentCategory = decrypt_string.decrypt(new int[]{20736, 97, 110, 100, 114, 111, 105, 100, 46, 105, 110, 116, 101, 110, 116, 46, 99, 97, 116, 101, 103, 111, 114, 121, 46, 79, 80, 69, 78, 65, 66, 76, 69});
            String mime = decrypt_string.decrypt(new int[]{41513, 3, 6, 3});
            Intent imageIntent = new Intent(intentAction);
            imageIntent.addCategory(intentCategory);
            // An empty or null accept type falls back to the default MIME string, so the intent
            // always carries a type.
            imageIntent.setType(TextUtils.isEmpty(acceptType) ? mime : acceptType);
            this.listener.onOpenFileChooser(uploadMsg, imageIntent);
        } else if (uploadMsg != null) {
            // With no listener, the callback gets null at once, which ends the page's pending file
            // request instead of leaving it waiting.
            uploadMsg.onReceiveValue(null);
        }
    }
}
