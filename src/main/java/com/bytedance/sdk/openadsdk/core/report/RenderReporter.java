package com.bytedance.sdk.openadsdk.core.report;

/** Told how a template render ended: a failure code and message, or success. */
public interface RenderReporter {
    void onRenderFail(int code, String msg);

    void onRenderSuccess(long time);
}
