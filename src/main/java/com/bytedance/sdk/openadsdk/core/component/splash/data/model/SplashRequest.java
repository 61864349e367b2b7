package com.bytedance.sdk.openadsdk.core.component.splash.data.model;

import com.bytedance.sdk.openadsdk.core.component.splash.model.BaseSplashInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * One splash ad load: the host's slot, its request state, where the load was started from, and
 * the outcome of an earlier cache attempt (type and load time) that the network request carries
 * on.
 */
public class SplashRequest extends BaseSplashInfo {
    /** The ad type the ad server knows splash ads by. */
    public static final int AD_TYPE_SPLASH = 3;

    private final AdSlotConfig adSlot;
    private final ReportState reportState;
    private final int adSource;
    private final int requestSource;
    private int type = -1;
    private long loadTime;

    /**
     * @param adSource      where the ad may come from (0: network, 1: cache, ...), copied onto
     *                      the result
     * @param requestSource who started the load (0: the host's load, 1: a preload)
     */
    public SplashRequest(AdSlotConfig adSlot, ReportState reportState, int adSource, int requestSource) {
        this.adSlot = adSlot;
        this.reportState = reportState;
        this.adSource = adSource;
        this.requestSource = requestSource;
    }

    public AdSlotConfig getAdSlot() {
        return adSlot;
    }

    public String getSlotId() {
        return adSlot == null ? null : adSlot.getCodeId();
    }

    public ReportState getReportState() {
        return reportState;
    }

    public int getAdType() {
        return AD_TYPE_SPLASH;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
