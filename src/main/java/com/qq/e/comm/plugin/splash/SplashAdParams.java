package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.RequestParams;

/**
 * One splash load as its owner sets it up: app, position and request ids, the ad type and where
 * the load comes from, the ad filter, the app's load parameters, when to run the fallback preload,
 * the reporting context of the request, whether it is a preload, and how many ads to fetch.
 */
class SplashAdParams {

    String appId;
    String posId;
    String requestId;
    // the trace id of the ads this load makes
    String sceneType;
    AdType adType = AdType.SPLASH;
    AdPosition loadType = AdPosition.DEFAULT;
    RequestParams filterConfig;
    LoadAdParams loadAdParams;
    long loadDelayMs;
    // the reporting context the ad request is loaded with
    ReportContext fetchTimeout;
    boolean isPreload;
    int fetchCount;
    boolean preloadEnabled;

    boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    /** The stat info this load's events are reported with. */
    ReportCallback getStatId() {
        return new ReportCallback().setPosId(posId).setAdType(adType).setRequestId(requestId);
    }
}
