package com.bytedance.sdk.component.adexpress.webview;

import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript interface object registered once per pooled view; the listener it hands on to is
 * swapped as the view passes from ad to ad, and cleared when the view is pooled.
 */
public class WebViewListenerHolder {
    private volatile WebViewListener listener;

    public WebViewListenerHolder(WebViewListener listener) {
        this.listener = listener;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * The page's render result, called from page script (off the main thread): a JSON object with
     * success, width and height (dp), code and message. A report that is not JSON reaches the
     * listener as null. Dropped while no ad holds the view.
     */
    @JavascriptInterface
    public void renderResult(String json) {
        WebViewListener current = listener;
        if (current == null) {
            return;
        }
        RenderInfo info = null;
        try {
            JSONObject result = new JSONObject(json);
            info = new RenderInfo();
            info.setRenderSuccess(result.optBoolean("success"));
            info.setWidth(result.optDouble("width", 0));
            info.setHeight(result.optDouble("height", 0));
            info.setCode(result.optInt("code"));
            info.setMessage(result.optString("message", null));
        } catch (JSONException e) {
            info = null;
        }
        current.onRenderInfo(info);
    }
}
