package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import android.view.View;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;

import java.util.Map;

/**
 * Shows or hides the mask laid over the ad (the view comes with the call).
 */
@MappableClass
public class MaskHandler extends AdBridgeHandler {
    @MappableField(key = "mask_view")
    private View maskView;

    @MappableField(key = "visible")
    private boolean visible;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (maskView == null) {
            task.notifyResult(wrapped);
            return false;
        }
        maskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        task.notifyLoaded(wrapped);
        return true;
    }
}
