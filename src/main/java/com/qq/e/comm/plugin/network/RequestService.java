package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;

import java.util.concurrent.Future;

/** Sends requests on a pool: submit for a Future, execute for a callback. */
public interface RequestService {

    Future<HttpResponse2> submit(HttpRequest2 request);

    Future<HttpResponse2> submit(HttpRequest2 request, HttpConstants constants);

    void execute(HttpRequest2 request, HttpConstants priority, HttpCallback listener);
}
