package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONObject;

/**
 * What AdExpress's dynamic render of an express ad needs from the ad: its template and render
 * data, the size, the ad type and the timeout. The SDK's express render starts at once on the
 * calling thread, uses no web view, sensor widgets or Lottie animation, and leaves scores as
 * they are. Errors are reported for the ad; the stages are timed into the log.
 */
class ExpressRenderData implements com.bytedance.sdk.component.adexpress.timeout.AdInfo {
    private static final String TAG = "ExpressRenderData";

    private final AdInfo adInfo;
    private final String templateId;
    private final String adType;
    private final JSONObject renderData;
    private final double width;
    private final int height;
    private final int timeoutMs;
    private final RenderTracker tracker = new RenderTracker() {
        private long loadStart;

        @Override
        public void setWebViewReused(boolean reused) {
            LogUtils.d(TAG, "web view reused: " + reused);
        }

        @Override
        public void markLoadStart() {
            loadStart = System.currentTimeMillis();
        }

        @Override
        public void markRenderEnd() {
            log("render end");
        }

        @Override
        public void markParseEnd() {
            log("parse end");
        }

        @Override
        public void markRenderStart() {
            log("render start");
        }

        private void log(String stage) {
            LogUtils.d(TAG, stage + " after " + (System.currentTimeMillis() - loadStart) + " ms");
        }
    };

    ExpressRenderData(AdInfo adInfo, String templateId, String adType, JSONObject renderData, double width,
                      int height, int timeoutMs) {
        this.adInfo = adInfo;
        this.templateId = templateId;
        this.adType = adType;
        this.renderData = renderData;
        this.width = width;
        this.height = height;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public int getTimeout() {
        return timeoutMs;
    }

    @Override
    public String getTemplateId() {
        return templateId;
    }

    @Override
    public boolean isWebViewReuseEnabled() {
        return false;
    }

    @Override
    public ErrorReporter getReporter() {
        return new ErrorReporter() {
            @Override
            public void notifyError(int code, String message) {
                AdEventReporter.reportEventWithValue(adInfo, adType, "render_error", code + " " + message);
            }
        };
    }

    @Override
    public RenderTracker getRenderTracker() {
        return tracker;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public JSONObject getRenderData() {
        return renderData;
    }

    @Override
    public double getRenderWidth() {
        return width;
    }

    @Override
    public int getRenderHeight() {
        return height;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public int getFeedbackLevel() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getRenderDelay() {
        return 0;
    }

    @Override
    public boolean canUseSensor() {
        return false;
    }

    @Override
    public String getLottieInfo() {
        return null;
    }
}
