package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.Chain;
import com.qq.e.comm.plugin.http.RequestHandler;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;

import java.util.List;

/** Runs the handlers from index on; the last one (HttpUrlConnectionClient) opens the connection. */
public class RequestChain implements Chain {

    private final int index;
    private final List<RequestHandler> handlers;
    private final HttpRequest2 request;

    public RequestChain(int index, List<RequestHandler> handlers, HttpRequest2 request) {
        this.index = index;
        this.handlers = handlers;
        this.request = request;
    }

    @Override
    public HttpRequest2 request() {
        return request;
    }

    @Override
    public HttpResponse2 proceed(HttpRequest2 request) throws Exception {
        if (index >= handlers.size()) {
            throw new IllegalStateException("no handler left for " + request.getUrl());
        }
        return handlers.get(index).intercept(new RequestChain(index + 1, handlers, request));
    }
}
