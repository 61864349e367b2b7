package com.bytedance.sdk.component.fetch.callback;

import com.bytedance.sdk.component.request.RequestTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sees (and may change) a RequestTask's parts before it is sent.
 */
public interface RequestFilter {
    void onUrlResolved(String url, RequestTask task);

    void onJsonBodyReady(JSONObject jsonBody, RequestTask task);

    void onHeadersReady(Map<String, Object> headers, RequestTask task);
}
