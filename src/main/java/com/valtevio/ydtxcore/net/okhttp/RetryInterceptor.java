/*
 * Re-sends a request whose response status is not 2xx, up to maxRetry extra times, and returns the
 * last response whatever its status.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetry;//最大重试次数
    /**
     * Instance state; intercept keeps its own per-call counter, so concurrent calls do not share this one.
     */
    private int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        LogUtil.info(decrypt_string.decrypt(new int[]{6917,87,96,113,119,124,76,107,113,96,119,102,96,117,113,106,119,63,104,100,125,87,96,113,119,124,56}) + maxRetry);
        int retryNum = 0;
        Response response = chain.proceed(request);
        // With maxRetry 2 and every response a 500, proceed runs three times and the third 500 is
        // returned. An IOException from proceed is thrown out at once, without a retry.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            // The failed response is closed before the next proceed so its connection is released.
            if (response.body() != null) {
                response.close();
            }
            retryNum++;
            // retry the request
            LogUtil.info(decrypt_string.decrypt(new int[]{41306,40,63,46,40,35,20,47,55,103})+retryNum);
            response = chain.proceed(request);
        }
        return response;
    }
}
