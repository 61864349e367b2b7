package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.request.core.builder.RequestBuilder;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK's web pages share: the user agent they announce, and the calls a page makes into
 * the SDK through the SDK's own URL scheme.
 */
public final class WebHelper {
    private WebHelper() {
    }

    /** Adds the SDK's version (and the ad's own part, when it has one) to the page's user agent. */
    public static void appendUserAgent(SSWebView webView, String sdkVersion, String adPart) {
        if (webView == null || webView.getWebView() == null) {
            return;
        }
        try {
            WebSettings settings = webView.getWebView().getSettings();
            StringBuilder agent = new StringBuilder(String.valueOf(settings.getUserAgentString()));
            agent.append(" AdSdk/").append(sdkVersion);
            if (!TextUtils.isEmpty(adPart)) {
                agent.append(' ').append(adPart);
            }
            settings.setUserAgentString(agent.toString());
        } catch (Throwable e) {
            LogUtils.d("WebHelper", e.getMessage());
        }
    }

    /**
     * A page's call through the SDK's scheme: the URI's host names the bridge method (as
     * AdUtils2.registerBridgeMethods registered it), its query gives the call's values, and the
     * page's context and ad go along. An unknown method does nothing.
     */
    public static void handleSchemeUri(Uri uri, AdInfoModel model) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            values.put(name, uri.getQueryParameter(name));
        }
        String tag = null;
        if (model != null) {
            values.put("context", model.getContext());
            AdInfo adInfo = model.getAdInfo();
            if (adInfo != null) {
                values.put("material_meta", adInfo);
            }
            values.put("ad_id", model.getAdId());
            tag = model.getSlotId();
        }
        new RequestBuilder(uri.getHost()).withTag(tag).withExtra(values).build().execute();
    }
}
