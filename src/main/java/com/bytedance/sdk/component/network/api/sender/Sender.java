package com.bytedance.sdk.component.network.api.sender;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.report.impl.dispatch.worker.ReportResult;

import org.json.JSONObject;

import java.util.List;

/**
 * Uploads a batch of events, or one JSON report.
 */
public interface Sender {
    ReportResult sendEvents(List<CacheItem> items);

    ReportResult sendJson(JSONObject json);
}
