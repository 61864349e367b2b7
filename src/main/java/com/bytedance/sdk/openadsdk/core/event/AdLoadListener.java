package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.openadsdk.core.report.RenderReporter;

/** Told of a UGeno ad view's load: its template load error, the render start, then the render result. */
public interface AdLoadListener extends RenderReporter {
    void onError(int code, String msg);

    void onRenderStart();
}
