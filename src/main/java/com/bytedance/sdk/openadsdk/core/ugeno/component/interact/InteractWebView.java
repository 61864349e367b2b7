package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.adsdk.ugeno.item.TemplateInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * The web page of an interactive creative. The page reads the template's data and the creative's
 * extra parameters through the "ugen" script interface (getData, getExtra, each as JSON text).
 */
public class InteractWebView extends WebView {
    private Map<String, Object> extraMap;
    private TemplateInfo templateInfo;

    public InteractWebView(Context context) {
        super(context);
    }

    public void setUGenExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setUGenContext(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void initJsBridge() {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getData() {
                JSONObject data = templateInfo == null ? null : templateInfo.getData();
                return data == null ? "{}" : data.toString();
            }

            @JavascriptInterface
            public String getExtra() {
                return extraMap == null ? "{}" : new JSONObject(extraMap).toString();
            }
        }, "ugen");
    }

    public void loadPage(String url) {
        loadUrl(url);
    }
}
