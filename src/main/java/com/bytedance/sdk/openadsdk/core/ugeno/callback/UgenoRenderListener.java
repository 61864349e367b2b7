package com.bytedance.sdk.openadsdk.core.ugeno.callback;

import android.view.View;

/** Told how a UGeno ad view's render ended: a failure code, or the rendered view. */
public interface UgenoRenderListener {
    void onRenderFail(int code);

    void onRenderSuccess(View view);
}
