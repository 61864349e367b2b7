package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports an event of the ad: the call's label, with its extra data.
 */
@MappableClass
public class ReportHandler extends AdBridgeHandler {
    @MappableField(key = "label")
    private String label;

    @MappableField(key = "extra")
    private JSONObject extra;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (materialMeta == null || label == null) {
            task.notifyResult(wrapped);
            return false;
        }
        report(label, extra);
        task.notifyLoaded(wrapped);
        return true;
    }
}
