package com.bytedance.sdk.component.client.cache;

import com.bytedance.sdk.component.cache.HostGuard;
import com.bytedance.sdk.component.cache.ProberFactory;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.net.core.Interceptor;

import java.io.IOException;

/**
 * Ties each call to the host guard of one session: while the guard is enabled, the request's URL
 * goes through its host map, and the outcome (response or error) is recorded for its statistics.
 */
public class SessionInterceptor implements Interceptor {
    private volatile int sessionId;

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public HttpResponse2 intercept(Chain chain) throws IOException {
        Request2 request = chain.request();
        HostGuard guard = ProberFactory.getInstance().getGuard(sessionId);
        if (guard == null || !guard.isEnabled()) {
            return chain.proceed(request);
        }
        String url = String.valueOf(request.url());
        String redirected = guard.redirectUrl(url);
        if (redirected != null && !redirected.equals(url)) {
            request = request.toBuilder().url(redirected).build();
        }
        try {
            HttpResponse2 response = chain.proceed(request);
            guard.recordRequest(request, response);
            return response;
        } catch (IOException e) {
            guard.recordRequestError(request, e);
            throw e;
        }
    }
}
