package com.bytedance.sdk.component.adexpress.timeout;

import android.view.View;

/** Told once how a template render ended. */
public interface RenderCallback {
    void onRenderSuccess(View view, RenderInfo info);

    void onRenderFail(int code, String message);
}
