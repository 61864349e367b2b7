package com.qq.e.comm.plugin.network.handler;

import com.qq.e.comm.plugin.http.Chain;
import com.qq.e.comm.plugin.http.RequestHandler;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;

/** Debug builds only: logs each request and the status it got. */
public class LoggingRequestHandler implements RequestHandler {

    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest2 request = chain.request();
        HttpResponse2 response = chain.proceed(request);
        Logger2.logMessage(Logger2.getTag(request), request + " -> " + (response == null ? -1 : response.getStatusCode()));
        return response;
    }
}
