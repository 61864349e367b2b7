package com.bytedance.sdk.openadsdk.tracking;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.net.NetCallback;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;

import java.io.IOException;

/**
 * Calls an ad's tracking URL (a GET with the SDK's network client): url(...).listener(...) sends
 * it and the listener hears the response or the error.
 */
public final class TrackingClient {
    private final String url;

    private TrackingClient(String url) {
        this.url = url;
    }

    public static TrackingClient url(String url) {
        return new TrackingClient(url);
    }

    public void listener(final NetCallback callback) {
        UrlLoader loader = AdLoadManager.getInstance().getNetClient().newRequestBuilder();
        loader.setUrl(url);
        loader.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onResponse(new NetResponse(response.getCode(), response.getBody()));
                } else {
                    callback.onError(response == null ? -1 : response.getCode(),
                            response == null ? null : response.getMessage(), null);
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e == null ? null : e.getMessage(), e);
                }
            }
        });
    }
}
