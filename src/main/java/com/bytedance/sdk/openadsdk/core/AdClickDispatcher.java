package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.action.handler2.AdActionState;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the link of a clicked ad: a web link in the SDK's landing page (the native page for an ad
 * whose landing page is native; with the ad, the tag it is reported under, its source type and the
 * click's extras), any other link in the app that handles it.
 */
public final class AdClickDispatcher {
    /** The landing page's extra: whether it opens without asking first (the click's skip-dialog flag). */
    public static final String EXTRA_SKIP_DIALOG = "skip_dialog";

    private static volatile boolean skipDialog;

    private AdClickDispatcher() {
    }

    /** The skip-dialog flag of the next dispatch(state, ...) (set by each click before it). */
    public static void setSkipDialog(boolean skip) {
        skipDialog = skip;
    }

    /** Whether a click of the ad has a page to open (its target or landing URL, or a link as its extra). */
    public static boolean canHandle(AdInfo adInfo, Object extra) {
        if (adInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(adInfo.getTargetUrl()) || !TextUtils.isEmpty(adInfo.getLandingUrl())
                || extra instanceof String && NetworkUtils.isHttpUrl((String) extra);
    }

    /**
     * Opens the target of a click's ad (its target URL, else its landing URL, else a link given as
     * the click's extra): in the SDK's landing page for an in-house click (in) or one that asks for
     * the inner page (inner), else outside, in the app that handles the link. tag is the click's
     * log extra or ad type name, that the page reports under. Whether a page or app was started.
     */
    public static boolean dispatch(AdActionState state, String tag, boolean in, boolean inner) {
        AdInfo adInfo = state == null ? null : state.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        String url = !TextUtils.isEmpty(adInfo.getTargetUrl()) ? adInfo.getTargetUrl() : adInfo.getLandingUrl();
        if (TextUtils.isEmpty(url) && state.getExtra() instanceof String) {
            url = (String) state.getExtra();
        }
        if (!in && !inner) {
            Context context = state.getContext() != null ? state.getContext() : AppContext.getContext();
            return !TextUtils.isEmpty(url) && context != null
                    && ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null);
        }
        Map<String, Object> extra = new HashMap<>();
        if (state.getParams() != null) {
            extra.putAll(state.getParams());
        }
        extra.put(EXTRA_SKIP_DIALOG, skipDialog);
        return dispatch(state.getContext(), url, adInfo, AdUtils2.getTagCode(tag == null ? "" : tag), tag, extra);
    }

    /** Whether a page or app was started for the link. */
    public static boolean dispatch(Context context, String url, AdInfo adInfo, int sourceType, String tag,
                                   Map<String, Object> extra) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            context = AppContext.getContext();
            if (context == null) {
                return false;
            }
        }
        Intent intent;
        if (NetworkUtils.isHttpUrl(url)) {
            intent = TTWebPageActivity.createIntent(context,
                    AdTypeUtils.isNativeAd(adInfo) ? TTNativePageActivity.class : TTWebPageActivity.class, url,
                    adInfo, tag);
            intent.putExtra(TTWebPageActivity.EXTRA_SOURCE_TYPE, sourceType);
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    if (entry.getValue() != null && !intent.hasExtra(entry.getKey())) {
                        intent.putExtra(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return ActivityLauncher.startActivity(context, intent, null);
    }
}
