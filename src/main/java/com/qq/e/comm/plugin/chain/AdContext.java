package com.qq.e.comm.plugin.chain;

import android.content.Context;

import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.ClickInfo;
import com.qq.e.comm.plugin.cache3.ReportCallback;

import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * One run of the click chain for an ad: the ad's record and when the run started (wall-clock
 * milliseconds, as the duration reports subtract it from System.currentTimeMillis()), what the
 * click carried, the flags that choose the chain, and the steps' shared state.
 */
public class AdContext {

    public AdRecord adRecord;

    public long startTime;

    /** The stat fields of the ad that every chain report carries. */
    public ReportCallback reportParams;

    public String url;
    public String clickInfo;
    public String source;
    public String extra;
    public String tag;
    public JSONObject options;
    public int mode;

    public Context hostContext;
    public String traceId;
    public long duration;
    public int extraInt;
    /** How long getResult waits for the click request, in seconds. */
    public long timeoutSeconds;
    public boolean apkDownload;
    /** The status (ApkStatusManager codes) the ad's app had when the chain was built. */
    public int apkPackage;
    /** The download ad's app. */
    public AdDetail adData;
    public boolean autoDownload;
    public boolean extendedChain;
    public String landingPage;
    public boolean notifyOnFailure;
    /** False once a step that can be retried has failed in this run. */
    public boolean firstAttempt = true;
    /** The click request's answer, set by the request step. */
    public Future<ClickInfo> result;

    /** A full-screen click's data (AdLauncher.showAd): its action, where and when, and how to open it. */
    public int actionType;
    public String clickPosition;
    public long clickTimestamp;
    public boolean noVideo;
    public String reportInfo;
    public boolean showDetail;
    public boolean sdkEnabled;
    public String jumpInfo;
    public String landingInfo;
    public String downloadInfo;

    /**
     * Waits for the click request's answer (the request step's future waits at most
     * timeoutSeconds and turns failures into an error code); null when no request was sent.
     */
    public ClickInfo getResult() {
        if (result == null) {
            return null;
        }
        try {
            return result.get();
        } catch (Exception e) {
            return null;
        }
    }

    /** The ad as the click's stage reports name it: its trace id. */
    public AdInfo getAdInfo() {
        return new AdInfo(adRecord == null ? null : adRecord.getTraceId());
    }

    public static class AdInfo {
        public final String adKey;

        AdInfo(String adKey) {
            this.adKey = adKey;
        }
    }

    public static class Builder {
        private final AdContext context = new AdContext();

        public Builder(AdRecord adRecord) {
            context.adRecord = adRecord;
        }

        public Builder setUrl(String url) {
            context.url = url;
            return this;
        }

        public Builder setClickInfo(String clickInfo) {
            context.clickInfo = clickInfo;
            return this;
        }

        public Builder setSource(String source) {
            context.source = source;
            return this;
        }

        public Builder setExtra(String extra) {
            context.extra = extra;
            return this;
        }

        public Builder setTag(String tag) {
            context.tag = tag;
            return this;
        }

        public Builder setOptions(JSONObject options) {
            context.options = options;
            return this;
        }

        public Builder setMode(int mode) {
            context.mode = mode;
            return this;
        }

        public Builder setActionType(int actionType) {
            context.actionType = actionType;
            return this;
        }

        public Builder setClickPosition(String clickPosition) {
            context.clickPosition = clickPosition;
            return this;
        }

        public Builder setClickTimestamp(long clickTimestamp) {
            context.clickTimestamp = clickTimestamp;
            return this;
        }

        public Builder setNoVideo(boolean noVideo) {
            context.noVideo = noVideo;
            return this;
        }

        public Builder setReportInfo(String reportInfo) {
            context.reportInfo = reportInfo;
            return this;
        }

        public Builder setShowDetail(boolean showDetail) {
            context.showDetail = showDetail;
            return this;
        }

        public Builder setSdkEnabled(boolean sdkEnabled) {
            context.sdkEnabled = sdkEnabled;
            return this;
        }

        public Builder setJumpInfo(String jumpInfo) {
            context.jumpInfo = jumpInfo;
            return this;
        }

        public Builder setLandingInfo(String landingInfo) {
            context.landingInfo = landingInfo;
            return this;
        }

        public Builder setDownloadInfo(String downloadInfo) {
            context.downloadInfo = downloadInfo;
            return this;
        }

        /**
         * The run starts now, and its reports carry the ad's stat fields.
         */
        public AdContext build() {
            context.startTime = System.currentTimeMillis();
            context.reportParams = ReportCallback.create(context.adRecord);
            return context;
        }
    }
}
