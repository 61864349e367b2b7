package com.bytedance.sdk.openadsdk.core.ugeno;

import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressCallback;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.widget.SSWebView;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UGeno helpers keyed on the ad. Holds the UGeno config location (URL and key) that the last
 * parsed ad settings named.
 */
public class AdTypeUtils {
    public static final int UGENO_OK = 0;
    public static final int UGENO_NO_CONTEXT = 1;
    public static final int UGENO_NOT_UGENO = 2;
    public static final int UGENO_NO_CONFIG = 3;
    public static final int UGENO_NO_TARGET = 4;
    static final String KEY_TEMPLATE_URL = "template_url";
    static final String KEY_CONFIG_URL = "config_url";
    static final String KEY_CONFIG_KEY = "config_key";
    static final String KEY_AD_ID = "ad_id";
    private static volatile String configUrl;
    private static volatile String configKey;

    /** Called for every parsed ad settings object with the config URL and key it carries. */
    public static void updateConfig(String url, String key) {
        configUrl = url;
        configKey = key;
    }

    /**
     * Whether the ad is a reward or full-screen video (ad type 7 or 8), whose load its own loader
     * reports: a template list showing it doesn't report the load again.
     */
    public static boolean isSpecialType(AdInfo adInfo) {
        return adInfo != null && (adInfo.getAdType() == 7 || adInfo.getAdType() == 8);
    }

    /** How many ads a template list asks for at once ("request_count" of the render config; 1). */
    public static int getRequestCount(AdInfo adInfo) {
        JSONObject config = renderConfig(adInfo);
        return config == null ? 1 : Math.max(1, config.optInt("request_count", 1));
    }

    /** Whether a template list refreshes its ads while shown ("refresh" 1 in the render config). */
    public static boolean isRefreshEnabled(AdInfo adInfo) {
        JSONObject config = renderConfig(adInfo);
        return config != null && config.optInt("refresh") == 1;
    }

    /** The SDK's values a template item carries: the SDK version and the time it was built. */
    public static JSONObject buildExtraJson() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("sdk_version", SdkVersion.VERSION);
            extra.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // both values are plain
        }
        return extra;
    }

    private static JSONObject renderConfig(AdInfo adInfo) {
        return adInfo == null || adInfo.getRenderInfo() == null ? null : adInfo.getRenderInfo().getConfig();
    }

    /** Whether the ad's landing page is a dynamic page (rendered from its dynamic model). */
    public static boolean isDynamicLanding(AdInfo adInfo) {
        return adInfo != null && adInfo.getDynamicModel() != null;
    }

    /** Whether the ad itself is rendered from a dynamic template. */
    public static boolean isDynamicPage(AdInfo adInfo) {
        return adInfo != null && adInfo.getDynamicType() != 0;
    }

    /** Whether the ad is rendered by UGeno (it carries a UGeno model). */
    public static boolean isUgenoAd(AdInfo adInfo) {
        return adInfo != null && adInfo.getUgenoModel() != null;
    }

    /** Whether the ad's landing page is the native page (TTNativePageActivity), not the web page. */
    public static boolean isNativeAd(AdInfo adInfo) {
        return adInfo != null && adInfo.isNativeMaterial();
    }

    /**
     * Why a UGeno dialog can't be shown for the ad's target page: UGENO_OK when it can, else no
     * context, no UGeno model, no config (no settings named one), or no target.
     */
    public static int getUgenoStatus(Context context, AdInfo adInfo, String target) {
        if (context == null) {
            return UGENO_NO_CONTEXT;
        }
        if (!isUgenoAd(adInfo)) {
            return UGENO_NOT_UGENO;
        }
        if (TextUtils.isEmpty(configUrl)) {
            return UGENO_NO_CONFIG;
        }
        if (TextUtils.isEmpty(target)) {
            return UGENO_NO_TARGET;
        }
        return UGENO_OK;
    }

    public static boolean canShowUgenoDialog(Context context, AdInfo adInfo, String target) {
        return getUgenoStatus(context, adInfo, target) == UGENO_OK;
    }

    /** The params of a UGeno dialog: the extras with the template URL and the config's location. */
    public static String buildUgenoParams(Context context, String extras, AdInfo adInfo, String templateUrl) {
        JSONObject params;
        try {
            params = TextUtils.isEmpty(extras) ? new JSONObject() : new JSONObject(extras);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        try {
            params.putOpt(KEY_TEMPLATE_URL, templateUrl);
            params.putOpt(KEY_CONFIG_URL, configUrl);
            params.putOpt(KEY_CONFIG_KEY, configKey);
            if (adInfo != null) {
                params.putOpt(KEY_AD_ID, adInfo.getAdId());
            }
        } catch (JSONException ignored) {
        }
        return params.toString();
    }

    /**
     * Gets a web view ready for an ad's render in advance: one of the render's size goes into the
     * web view pool, and the callback (may be null) gets it.
     */
    public static void preloadRender(int width, int height, NativeExpressCallback callback) {
        Context context = com.bytedance.sdk.openadsdk.core.AppContext.getContext();
        if (context == null || width <= 0 || height <= 0) {
            return;
        }
        SSWebView webView = new SSWebView(context);
        webView.layout(0, 0, width, height);
        WebViewPool.getInstance().addPreloadedView(webView);
        if (callback != null) {
            callback.onPreloaded(webView);
        }
    }

    /**
     * Loads the express template at url (named title) into the template cache; the view (may be
     * null) renders it once loaded.
     */
    public static void prepareTemplate(String url, String title, final ExpressView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LinkInfo info = new LinkInfo();
        info.setUrl(url);
        info.setTitle(title);
        info.setName(title);
        TemplateLoader.load(info, new TemplateLoader.Callback() {
            @Override
            public void onLoaded(JSONObject template) {
                if (view != null && template != null) {
                    view.onTemplateLoaded(template);
                }
            }
        });
    }

    /** A reward video ad (ad type 7). */
    public static boolean isRewardVideo(AdInfo adInfo) {
        return adInfo != null && adInfo.getAdType() == 7;
    }

    /** An ad whose page ends in an end card of its own (it names an end card page). */
    public static boolean isEndCardAd(AdInfo adInfo) {
        return adInfo != null && !TextUtils.isEmpty(adInfo.getEndCard());
    }

    /** An ad whose page is interactive (a playable page). */
    public static boolean isInteractiveAd(AdInfo adInfo) {
        return AdInfo.isPlayable(adInfo);
    }
}
