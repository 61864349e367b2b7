package com.bytedance.sdk.component.adexpress.timeout;

/** What a template renderer needs from the ad it renders. */
public interface AdInfo {
    /** Render timeout in milliseconds; negative fails at once. */
    int getTimeout();

    String getTemplateId();

    boolean isWebViewReuseEnabled();

    ErrorReporter getReporter();

    RenderTracker getRenderTracker();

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
