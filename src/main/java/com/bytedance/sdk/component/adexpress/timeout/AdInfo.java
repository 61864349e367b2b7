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

    /** Milliseconds a dynamic render waits before it starts (off the main thread, or when asked). */
    int getRenderDelay();

    /** Whether the template's widgets may react to the device's motion sensors. */
    boolean canUseSensor();

    /** The Lottie animation (its URL) that the template's Lottie widget plays. */
    String getLottieInfo();

    interface ErrorReporter {
        void notifyError(int code, String message);
    }

    /** Times the stages of one render. */
    interface RenderTracker {
        void setWebViewReused(boolean reused);

        void markLoadStart();

        void markRenderEnd();

        /** A dynamic template's tree was parsed. */
        void markParseEnd();

        /** A dynamic template's widgets start to be built. */
        void markRenderStart();
    }
}
