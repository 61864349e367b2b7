package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/** Told how a UGeno template render ended: the failure code and message, or the root component. */
public interface TemplateRenderListener {
    void onRenderFail(int code, String msg);

    void onRenderSuccess(BaseComponent<View> root);
}
