package com.bytedance.sdk.openadsdk.core.ag;

import com.bytedance.sdk.component.client.DownloadResponse;

/** The outcome of one settings fetch: the server's response (null when none came). */
public class SettingsFetchResult {
    private final DownloadResponse response;

    public SettingsFetchResult(DownloadResponse response) {
        this.response = response;
    }

    public DownloadResponse getResponse() {
        return response;
    }
}
