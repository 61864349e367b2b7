package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;

import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.dr.jsbridge.MoreActionHandler;
import com.bytedance.sdk.openadsdk.dr.jsbridge.OpenPageHandler;
import com.bytedance.sdk.openadsdk.dr.jsbridge.OpenPageLogHandler;
import com.bytedance.sdk.openadsdk.dr.jsbridge.SetClickAreaHandler;

/**
 * The methods an ad page's script can call: registered on the page's JS bridge (its model's
 * dispatcher) when the page is set up. Each answers from the page's model, ad, web view and
 * context; methods of other pages (lists, components, express renders) are not here.
 */
public final class PageBridge {
    private PageBridge() {
    }

    /** False when the page has no bridge (no web view). */
    public static boolean register(Context context, AdInfoModel model, SSWebView webView, AdInfo adInfo) {
        Dispatcher2 dispatcher = model == null ? null : model.getDispatcher();
        if (dispatcher == null) {
            return false;
        }
        ActionHandler.register(dispatcher, model);
        AdConfigHandler.register(dispatcher, adInfo, model);
        AdEventHandler.register(dispatcher, model);
        AdInfoHandler.register(dispatcher, model);
        AdInfoHandler2.register(dispatcher, model);
        AdLogHandler.register(dispatcher, model);
        AdStateHandler.register(dispatcher, model);
        AdStatusHandler.register(dispatcher, adInfo);
        AdTrackHandler.register(dispatcher, model, adInfo);
        BlurImageHandler.register(dispatcher, adInfo);
        CloseHandler.register(dispatcher, model);
        ControlHandler.register(dispatcher, webView, model);
        EstimateAreaHandler.register(dispatcher, adInfo, model);
        ForwardHandler.register(dispatcher, model);
        InfoHandler.register(dispatcher, model);
        JsApiHandler.register(dispatcher, model);
        JsWebRequestHandler.register(dispatcher, model);
        OpenActivityHandler.register(dispatcher, context, adInfo);
        PlayableCheckHandler.register(dispatcher, model, adInfo);
        ProgressHandler.register(dispatcher, model);
        DownloadStateHandler.register(dispatcher);
        StateHandler.register(dispatcher, model);
        TimerHandler.register(dispatcher, model, adInfo);
        TouchPreventHandler.register(dispatcher, webView);
        ViewToggleHandler.register(dispatcher, model);
        WebViewStatusHandler.register(dispatcher, webView, null);
        WebViewRefreshHandler2.register(dispatcher, webView, null);
        ZoomHandler.register(dispatcher, model);
        MoreActionHandler.register(dispatcher, model);
        OpenPageHandler.register(dispatcher, model);
        OpenPageLogHandler.register(dispatcher, model);
        SetClickAreaHandler.register(dispatcher, model);
        return true;
    }
}
