package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The user's feedback on the ad (why it doesn't suit them): the feedback is reported with its
 * reason and the report page opens for the ad.
 */
@MappableClass
public class FeedbackHandler extends AdBridgeHandler {
    static final String LABEL = "feedback";

    @MappableField(key = "reason")
    private String reason;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (materialMeta == null) {
            task.notifyResult(wrapped);
            return false;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("reason", reason);
        } catch (JSONException ignored) {
        }
        report(LABEL, extra);
        TTDelegateActivity.openReportPage(context, adId != null ? adId : materialMeta.getAdId());
        task.notifyLoaded(wrapped);
        return true;
    }
}
