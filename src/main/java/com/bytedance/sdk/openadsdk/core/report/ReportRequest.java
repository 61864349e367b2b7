package com.bytedance.sdk.openadsdk.core.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report about an ad's template request: the base report fields plus where the template was
 * asked for, its kind, the ad's request and slot ids and the requester's agent hash; template
 * tells a template report from an ad one.
 */
public class ReportRequest extends ReportBuilder<ReportRequest> {
    private final boolean template;
    private String url;
    private int requestType;
    private String requestId;
    private String slotId;
    private String userAgent;

    public ReportRequest(boolean template) {
        this.template = template;
    }

    public ReportRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ReportRequest setType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public ReportRequest setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ReportRequest setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public ReportRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("template", template);
            json.putOpt("url", url);
            json.put("request_type", requestType);
            json.putOpt("request_id", requestId);
            json.putOpt("slot_id", slotId);
            json.putOpt("user_agent_hash", userAgent);
        } catch (JSONException ignored) {
            // only strings and numbers
        }
        return json;
    }
}
