package com.bytedance.sdk.openadsdk.core.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.action.util.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.action.util.DownloadBridge;
import com.bytedance.sdk.openadsdk.core.action.util.DownloadRequest;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;

/**
 * Makes what a click on an ad does. An ad whose landing is a dynamic page hands its download to
 * that page (DownloadBridge); any other ad opens its deep link, landing page or download itself
 * (AdClickHandler). A link of a page gets a handler of its own (DownloadRequest).
 */
public final class ControllerFactory {
    private ControllerFactory() {
    }

    public static AdLifecycle create(Context context, AdInfo adInfo, String tag) {
        if (AdTypeUtils.isDynamicLanding(adInfo)) {
            return new DownloadBridge(context, adInfo, tag);
        }
        return new AdClickHandler(context, adInfo, tag);
    }

    /** The handler of one download link (url) of the ad's page. */
    public static AdLifecycle create(Context context, String url, AdInfo adInfo, String tag) {
        return new DownloadRequest(context, url, adInfo, tag);
    }
}
