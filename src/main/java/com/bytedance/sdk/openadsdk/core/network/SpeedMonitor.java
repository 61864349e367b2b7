/*
 * Measures download speed of HTTP GET responses with an interceptor and keeps the latest reading
 * in two volatile static fields that getRecentSpeed reads. SpeedInterceptor times chain.proceed.
 * When the body is over 10 KB and time has passed, it stores the speed as formatted KB/s together
 * with the wall-clock time of the measurement. getRecentSpeed returns that text only while it is
 * under two hours old, and a fixed fallback string otherwise.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.os.SystemClock;

import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.net.core.Interceptor;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.net.http.ResponseBody2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.IOException;

public class SpeedMonitor {
    private static volatile String speedText = "0";
    private static volatile long speedTime = 0;

    public static String getRecentSpeed() {
        // 3600000 * 2 is 7,200,000 ms, which is two hours. Because speedTime starts at 0, the
        // fallback is returned until the first measurement, and the initial "0" is never returned.
        if (System.currentTimeMillis() - speedTime < 3600000 * 2) {
            return speedText;
        }
        return decrypt_string.decrypt(new int[]{27028, 164});
    }

    public static class SpeedInterceptor implements Interceptor {

        @Override
        public HttpResponse2 intercept(Interceptor.Chain chain) throws IOException {
            ResponseBody2 responseBody = null;
            // The duration uses elapsedRealtime, while the staleness check uses currentTimeMillis.
            // The timing covers only the proceed call, not reading the body.
            long startTime = SystemClock.elapsedRealtime();
            Request2 requestInfo = chain.request();
            HttpResponse2 httpResponse = chain.proceed(requestInfo);

            // Non-GET requests, and GET responses without a body, pass through unmeasured.
            if ("GET".equalsIgnoreCase(requestInfo.method())) {
                responseBody = httpResponse.body();
                if (responseBody == null) {
                    return httpResponse;
                }
            } else {
                return httpResponse;
            }

            long length = responseBody.contentLength();
            long cost = SystemClock.elapsedRealtime() - startTime;
            // only bodies above 10 KB are measured; speed in KB per second
            if (cost > 0 && length > 10 * 1024) {
                // Bytes are turned into KB and milliseconds into seconds. For example, 204800
                // bytes in 500 ms gives 200 / 500 * 1000 = 400 KB/s.
                double speed = ((double) length) / 1024d / ((double) cost) * 1000;
                speedText = String.format(decrypt_string.decrypt(new int[]{27983, 106, 97, 125, 41}), speed);
                speedTime = System.currentTimeMillis();
                String msg = decrypt_string.decrypt(new int[]{42896, 229, 224, 244, 241, 228, 245, 176, 228, 255, 170}) + speedText;
                LogUtils.i(decrypt_string.decrypt(new int[]{43984, 163, 160, 181, 181, 180}), msg);
            }
            return httpResponse;
        }
    }
}
