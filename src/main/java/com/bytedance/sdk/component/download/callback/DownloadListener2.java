package com.bytedance.sdk.component.download.callback;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;

import java.io.IOException;

/**
 * Result of an asynchronous loader call: any HTTP status arrives as onResponse, transport and
 * setup errors as onFailure.
 */
public interface DownloadListener2 {
    void onResponse(BaseRequest request, DownloadResponse response);

    void onFailure(BaseRequest request, IOException e);
}
