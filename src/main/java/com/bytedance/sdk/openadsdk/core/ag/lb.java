package com.bytedance.sdk.openadsdk.core.ag;

import com.bytedance.sdk.component.client.DownloadResponse;

/** The outcome of one settings fetch: the server's response (null when none came). */
public class lb {
    private final DownloadResponse response;

    public lb(DownloadResponse response) {
        this.response = response;
    }

    public DownloadResponse z() {
        return response;
    }
}
