package com.bytedance.sdk.openadsdk.core.component.splash.data.model;

import com.bytedance.sdk.openadsdk.core.component.splash.model.BaseSplashInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;

/**
 * A splash ad that loaded: the server's answer (from the network or the cache), the request's
 * timing, and the outcome of a cache attempt made alongside (its type and load time).
 */
public class SplashAdResult extends BaseSplashInfo {
    private final AdResponse2 response;
    private final boolean fromCache;
    private long sentTime;
    private long duration;
    private long elapsed;
    private long startTime;
    private int adSource;
    private int requestSource;
    private int type = -1;
    private long loadTime;

    public SplashAdResult(AdResponse2 response, boolean fromCache) {
        this.response = response;
        this.fromCache = fromCache;
    }

    /** The first ad of the answer, or null. */
    public AdInfo getAdInfo() {
        return response == null ? null : response.getAdInfo();
    }

    public AdResponse2 getResponse() {
        return response;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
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

    /** A one-line summary for the load log. */
    public String getLogInfo() {
        AdInfo adInfo = getAdInfo();
        return "ad=" + (adInfo == null ? null : adInfo.getAdId()) + " cache=" + fromCache + " type=" + type
                + " load=" + loadTime + " sent=" + sentTime + " duration=" + duration + " elapsed=" + elapsed
                + " start=" + startTime + " source=" + adSource + "/" + requestSource;
    }
}
