package com.bytedance.sdk.component.report.api;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;

import org.json.JSONObject;

import java.util.List;

/**
 * The app's network side of event upload: the URLs, the request body format and the HTTP client.
 */
public interface NetworkInfo2 {
    String getBatchUrl();

    String getSingleUrl();

    String getBackupUrl();

    boolean isBackupEnabled();

    int getJsonVersion();

    JSONObject buildRoot(List<CacheItem> items, boolean markerPresent);

    /** The encoded body, or null to send toPlainBody's JSON instead. */
    byte[] encodeBody(JSONObject root, int jsonVersion);

    byte[] encodeSingle(JSONObject json, int jsonVersion);

    JSONObject toPlainBody(JSONObject root);

    RequestBuilder newRequestBuilder();

    /** The outcome of one upload of these items. */
    void onResult(int code, List<CacheItem> items);

    /** Extra settings of the app for the signature and time checks of an answer. */
    JSONObject getExtraConfig();

    String getInfoValue();

    /** The app's own upload switch (the component does not read it). */
    boolean isUploadEnabled();
}
