package com.bytedance.sdk.component.adexpress.timeout;

import org.json.JSONObject;

/** What a template renderer needs from the ad it renders. */
public interface AdInfo {
    /** Render timeout in milliseconds; negative fails at once. */
    int getTimeout();

    String getTemplateId();

    boolean isWebViewReuseEnabled();

    ErrorReporter getReporter();

    RenderTracker getRenderTracker();

    /** 1: a dynamic template is parsed on the calling thread; otherwise in the background. */
    int getRenderType();

    /** The dynamic template and its config, size and style parts. */
    JSONObject getRenderData();

    double getRenderWidth();

    int getRenderHeight();

    String getAdType();

    int getFeedbackLevel();

    boolean isEnabled();

    interface ErrorReporter {
        void notifyError(int code, String message);
    }

    /** Times the stages of one render. */
    interface RenderTracker {
        void setWebViewReused(boolean reused);

        void markLoadStart();

        void markRenderEnd();
    }
}
