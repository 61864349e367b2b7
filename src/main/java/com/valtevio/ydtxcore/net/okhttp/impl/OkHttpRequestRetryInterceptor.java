/*
 * Re-sends a request through the rest of the chain while responses are unsuccessful, up to
 * max_retry_size extra attempts. A request carrying a non-empty header whose name comes from
 * decrypt_string proceeds once with no retries. An IOException from proceed is not retried and
 * propagates to the caller.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequestRetryInterceptor implements Interceptor{

    /**
     * With the default of 3, a failing request is proceeded at most 4 times: retries 0, 1 and 2
     * pass hasAttempt, and 3 does not.
     */
    private int max_retry_size = 3;

    public static final String key_retry_close = "retry_close";

    public OkHttpRequestRetryInterceptor(){

    }

    public OkHttpRequestRetryInterceptor(int max_retry_size){
        this.max_retry_size = max_retry_size;
    }

    public OkHttpRequestRetryInterceptor setMaxRetrySize(int size){
        this.max_retry_size = size;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //尝试api级别自己重试
        Request request = chain.request();
        //请求头带有该标记时直接请求，不重试
        String retryClose = request.header(decrypt_string.decrypt(new int[]{47273,219,204,221,219,208,246,202,197,198,218,204}));
        Response response;
        if(!TextUtils.isEmpty(retryClose)){
            response = chain.proceed(request);
        }else{
            response = recursiveCall(request, chain, 0);
        }
        return response;
    }

    /** 递归重试请求，指定次数内若请求失败，则再次请求 */
    protected Response recursiveCall(Request request, Chain chain, int retry) throws IOException {
        Response response = chain.proceed(request);
        // isSuccessful means a status code from 200 to 299, so 3xx, 4xx and 5xx responses all
        // trigger a retry while attempts remain.
        if (!response.isSuccessful() && hasAttempt(retry)) {
            // The failed response is closed before the next proceed so its connection is released;
            // only the final response is returned open.
            if(response.body() != null) response.close();
            retry++;
            // Recursion depth equals the retry count, so it is bounded by max_retry_size.
            response = recursiveCall(request, chain, retry);
        }
        return response;
    }

    /**
     * A max_retry_size of zero or below never allows a retry.
     */
    protected boolean hasAttempt(int currentRetry) {
        boolean hasRetry = false;
        if (max_retry_size > currentRetry) hasRetry = true;
        return hasRetry;
    }
}
