package com.bytedance.sdk.openadsdk.core.action.util;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the handlers of one kind of click of an ad (a deep link, ...): the ad, the tag its
 * events go under, whether it reports, and the once-only state of its fallback event.
 */
public abstract class BaseClickHandler {
    static final String EXTRA_URL = "url";
    static final String EXTRA_FROM_WEB_VIEW = "from_web_view";
    static final String LABEL_JS_DISPATCH = "js_dispatch";
    static final String LABEL_MARKET_INTERCEPT = "market_intercept";

    protected final AdInfo adModel;
    protected final String adTag;
    protected boolean enableReport = true;
    /** The download state of the ad (3 and 4: the download is already under way). */
    protected final AtomicInteger state = new AtomicInteger();
    protected boolean handled;
    protected final AtomicBoolean retryAllowed = new AtomicBoolean();
    private final WeakReference<Context> contextRef;
    private boolean fromWebView;

    public BaseClickHandler(Context context, AdInfo adModel, String adTag) {
        this.contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.adTag = adTag;
    }

    /** True when the click was handled here. */
    public abstract boolean handleClick();

    /** Whether this handler takes the click before the others are asked. */
    public abstract boolean shouldIntercept();

    /** The click came from the ad's own web page. */
    public void setFromWebView(boolean fromWebView) {
        this.fromWebView = fromWebView;
    }

    /** The context given, else the app's. */
    protected Context getContext() {
        Context context = contextRef.get();
        return context == null ? AppContext.getContext() : context;
    }

    /** The extra data of an open event: the link, and whether the click came from the page. */
    protected JSONObject buildExtras(String url) {
        JSONObject extras = new JSONObject();
        try {
            extras.put(EXTRA_URL, url);
            extras.put(EXTRA_FROM_WEB_VIEW, fromWebView);
        } catch (JSONException ignored) {
        }
        return extras;
    }

    /** Whether the host's bridge takes the event itself (bridge call 2); false without a bridge. */
    protected boolean checkCanOpen(String tag, String label, AdInfo model) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null || model == null) {
            return false;
        }
        ParamBuilder<String> params = new ParamBuilder<>();
        params.put("tag", tag).put("label", label).put("meta", String.valueOf(model.getMeta()));
        Boolean taken = bridge.call(2, com.bykv.u.u.u.u.f.u().u(0, params).f(), Boolean.class);
        return taken != null && taken;
    }

    /** Events of this handler are sent only while it reports. */
    protected void reportEvent(AdInfo model, String tag, String label) {
        if (enableReport) {
            AdEventReporter.reportEvent(model, tag, label);
        }
    }

    /**
     * Reports how a click's JS model dispatched it: the status the model left in the params (the
     * value before dispatch when it left none), for the page and its time-out.
     */
    public static void process(Map<String, Object> params, Boolean before, String html, long timeoutMillis) {
        Object status = params == null ? null : params.get(LABEL_JS_DISPATCH);
        boolean dispatched = status instanceof Boolean ? (Boolean) status : before != null && before;
        EventReporter2.getInstance().reportValues(dispatched, timeoutMillis > 0, LABEL_JS_DISPATCH, html,
                String.valueOf(timeoutMillis));
    }

    /** Reports what the app market's interceptor decided (the value it saw) for the ad's page. */
    public static void handleMarketResult(Map<String, Object> params, Object value, String html, String extra) {
        boolean allowed = value instanceof Boolean && (Boolean) value;
        EventReporter2.getInstance().reportValues(allowed, params != null && !params.isEmpty(),
                LABEL_MARKET_INTERCEPT, TextUtils.isEmpty(html) ? "" : html, extra);
    }
}
