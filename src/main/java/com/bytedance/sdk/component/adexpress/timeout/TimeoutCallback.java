package com.bytedance.sdk.component.adexpress.timeout;

import android.view.View;

/** The end of a render chain: the renderer that succeeded, or the code of the last failure. */
public interface TimeoutCallback {
    void onSuccess(TemplateRenderer<? extends View> renderer, RenderInfo info);

    void onFail(int code);
}
