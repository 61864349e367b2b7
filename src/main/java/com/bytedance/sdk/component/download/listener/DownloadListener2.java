package com.bytedance.sdk.component.download.listener;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;

import java.io.IOException;

/**
 * Progress and result of a ResumableDownload: onProgress in absolute bytes, onSuccess with the
 * response (carrying the file when it is complete), onError otherwise.
 */
public interface DownloadListener2 {
    void onProgress(BaseRequest request, long current, long total);

    void onSuccess(BaseRequest request, DownloadResponse response);

    void onError(BaseRequest request, IOException e);
}
