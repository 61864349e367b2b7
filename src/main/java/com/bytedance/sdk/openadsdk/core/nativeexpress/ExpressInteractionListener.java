package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.view.View;

/** Hears an express (template) view: a click on the ad, a failed render, a render at its size (dp). */
public interface ExpressInteractionListener {
    void onAdClicked(View view, int type);

    void onRenderError(View view, String errTips, int errCode);

    void onRenderSuccess(View view, float width, float height);
}
