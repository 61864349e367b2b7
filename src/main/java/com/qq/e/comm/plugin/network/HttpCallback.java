package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;

/** Told by RequestExecutor how a request ended: a response, or the exception that stopped it. */
public interface HttpCallback {

    void onResponse(HttpRequest2 request, HttpResponse2 response);

    void handleError(HttpRequest2 request, Exception e);
}
