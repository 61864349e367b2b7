package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import android.app.Activity;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import java.util.Map;

/**
 * Closes the ad: its close listener when the call brings one, else the page (activity) it was
 * called from. The close is reported.
 */
@MappableClass
public class CloseHandler extends AdBridgeHandler {
    static final String LABEL = "close";

    @MappableField(key = "close_listener")
    private CloseListener closeListener;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (closeListener != null) {
            closeListener.onClose();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        } else {
            task.notifyResult(wrapped);
            return false;
        }
        report(LABEL, null);
        task.notifyLoaded(wrapped);
        return true;
    }
}
