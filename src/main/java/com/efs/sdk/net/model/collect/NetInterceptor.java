package com.efs.sdk.net.model.collect;

import java.io.IOException;
import java.io.InputStream;

/** Hooks an HTTP client calls for each request it makes (see NetTrafficInterceptor). */
public interface NetInterceptor {
    void onInit();

    void onRequest(RequestInfo requestInfo);

    void onResponse(ResponseInfo responseInfo);

    /** Returns the stream the client must read on with. */
    InputStream interceptStream(String traceId, String url, String contentEncoding, InputStream stream);

    interface RequestInfo {
        String id();

        String method();

        String contentType();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        byte[] body() throws IOException;
    }

    interface ResponseInfo {
        String id();

        int statusCode();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }
}
