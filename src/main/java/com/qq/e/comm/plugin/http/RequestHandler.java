package com.qq.e.comm.plugin.http;

import com.qq.e.comm.plugin.http2.HttpResponse2;

/** One link of the request chain: answers the request itself or hands it on with chain.proceed. */
public interface RequestHandler {

    HttpResponse2 intercept(Chain chain) throws Exception;
}
