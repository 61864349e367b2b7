/*
 * Adapts the HTTP client's response to AbstractResponse: the constructor copies every header into
 * HeaderLine objects in the client's order and keeps the config, while the status, success and
 * body calls read the wrapped response each time they are called.
 */
package com.bykv.vk.openvk.component.video.loader.http;

import com.bykv.vk.openvk.component.video.cache2.ProxyRequest;
import com.bytedance.sdk.component.http.Headers2;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HttpResponse2 extends AbstractResponse {

    private com.bytedance.sdk.component.http.HttpResponse2 response;

    public HttpResponse2(com.bytedance.sdk.component.http.HttpResponse2 resp, RequestConfig config) {
        this.response = resp;
        // The list is created even when resp or its headers are null, so getHeaders() never
        // returns null; a null resp still makes the status and body methods throw
        // NullPointerException.
        this.headers = new ArrayList<>();
        if (resp != null) {
            Headers2 heads = resp.headers();
            if (null != heads) {
                for (int i = 0; i < heads.size(); i++) {
                    ProxyRequest.HeaderLine h = new ProxyRequest.HeaderLine(heads.name(i), heads.value(i));
                    this.headers.add(h);
                }
            }
        }
        this.config = config;
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public boolean isSuccessful() {
        // For example, 206 counts as success and 304 does not.
        return response.code() >= 200 && response.code() < 300;
    }

    @Override
    public String getHeader(String key, String def) {
        // findHeader runs twice with the same key; both calls find the same line because the list
        // is not changed in between.
        return findHeader(key) != null ? findHeader(key).value : def;
    }

    @Override
    public List<ProxyRequest.HeaderLine> getHeaders() {
        return headers;
    }

    @Override
    public InputStream getBody() {
        return response.body().byteStream();
    }

    @Override
    public String getUrl() {
        // The client's responses carry no protocol: the one it speaks is returned.
        return decrypt_string.decrypt(new int[]{63, 87, 75, 75, 79, 16, 14, 17, 14});
    }

    @Override
    public String getStatusMessage() {
        // For example, 404 yields the HTTP_NOT_FOUND string and 418 the default string.
        return describeStatus(response.code());
    }

}
