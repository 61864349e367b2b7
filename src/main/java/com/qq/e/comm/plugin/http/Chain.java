package com.qq.e.comm.plugin.http;

import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;

/** The rest of the request chain as one handler sees it. */
public interface Chain {

    HttpRequest2 request();

    HttpResponse2 proceed(HttpRequest2 request) throws Exception;
}
