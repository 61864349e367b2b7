package com.bytedance.sdk.component.adexpress.webview;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;

/**
 * The web renderer of an ad template: the page of the ad's cached template (found by its template
 * id) loaded in a pooled web view, with the ad's render data as the template JSON checked before
 * loading. The view is shown once the page reports a good render; on release its loading stops.
 */
public class WebViewRenderer extends BaseAdWebView {
    public WebViewRenderer(Context context, AdInfo adInfo, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver) {
        super(context, adInfo, themeStatusBroadcastReceiver);
        templateJson = adInfo.getRenderData();
        webViewSettings = TemplateCacheFacade.getTemplate(adInfo.getTemplateId());
        if (webViewSettings != null) {
            setUrl(webViewSettings.getUrl());
        }
        visibility = View.VISIBLE;
    }

    @Override
    public void setVisibility(int visibility) {
        if (webView != null) {
            webView.setVisibility(visibility);
        }
    }

    @Override
    public void onRelease() {
        if (webView != null && webView.getWebView() != null) {
            webView.getWebView().stopLoading();
        }
    }
}
