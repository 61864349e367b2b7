package com.bytedance.sdk.openadsdk.core.info;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.bytedance.sdk.component.report.api.net.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One event-log request sent through the ad network client: a GET of the url, or a POST once a
 * body is set.
 */
class SdkHttpClient implements RequestBuilder {
    private final CallContext client;
    private final Map<String, String> headers = new HashMap<>();
    private String url;
    private String contentType;
    private byte[] body;
    private String stringBody;

    SdkHttpClient(CallContext client) {
        this.client = client;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void setBody(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public void setStringBody(String body) {
        this.stringBody = body;
    }

    private BaseRequest build() {
        BaseRequest request;
        if (body != null || stringBody != null) {
            HttpRequest post = new HttpRequest(client);
            if (body != null) {
                post.setBytesBody(contentType, body);
            } else {
                post.setStringBody(stringBody);
            }
            request = post;
        } else {
            request = new UrlLoader(client);
        }
        request.setUrl(url);
        request.putHeaders(headers);
        return request;
    }

    @Override
    public ResponseInfo execute() {
        return new RequestInfoWrapper(build().execute());
    }

    @Override
    public void enqueue(final ResultCallback callback) {
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                callback.onResponse(null, new RequestInfoWrapper(response));
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                callback.onFailure(null, e);
            }
        };
        BaseRequest request = build();
        if (request instanceof HttpRequest) {
            ((HttpRequest) request).enqueue(listener);
        } else {
            ((UrlLoader) request).enqueue(listener);
        }
    }
}
