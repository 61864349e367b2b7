package com.bytedance.sdk.component.net.core;

import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.Request2;

import java.io.IOException;

/**
 * Sees each call of a CallContext: it may change the request, hand it on with chain.proceed and
 * look at or replace the response.
 */
public interface Interceptor {
    HttpResponse2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        HttpResponse2 proceed(Request2 request) throws IOException;
    }
}
