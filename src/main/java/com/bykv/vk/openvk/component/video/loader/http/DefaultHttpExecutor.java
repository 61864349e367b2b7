/*
 * Sends a RequestConfig through the CallContext taken from AppContext when the executor is
 * created, always as a GET built from the config's URL and headers, and wraps the client's
 * response in HttpResponse2 together with that config. An IOException from any step reaches the
 * caller after its stack trace is printed; any other Throwable is printed and swallowed, and
 * execute() then returns null.
 */
package com.bykv.vk.openvk.component.video.loader.http;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

/**
 * 默认的 http 网络请求
 */
public class DefaultHttpExecutor implements HttpExecutor {

    private CallContext client = null;

    public DefaultHttpExecutor() {
        client = AppContext.getCallContext();
    }

    @Override
    public AbstractResponse execute(RequestConfig request) throws IOException {
        com.bytedance.sdk.component.http.HttpResponse2 response = null;
        Request2.RequestBuilder builder = new Request2.RequestBuilder();
        try {
            if (request.headers != null) {
                for (Map.Entry<String, String> e : request.headers.entrySet()) {
                    String k = e.getKey();
                    // Entries with a null or empty name are skipped, and a null value is replaced
                    // by a fixed one-character string so addHeader never receives null.
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }
                    String v = e.getValue();
                    if (v == null) {
                        v = decrypt_string.decrypt(new int[]{53128});
                    }
                    builder.addHeader(k, v);
                }
            }
            Request2 request2 = builder.url(request.url).get().build();
            response = client.newCall(request2).execute();
            // Logs the status code of each response that arrives, before it is wrapped.
            LogUtils.log(decrypt_string.decrypt(new int[]{48189, 115, 88, 73, 74, 82, 79, 86, 110, 82, 72, 79, 88,
                    107, 82, 81, 81, 88, 68, 116, 80, 77, 81}), decrypt_string.decrypt(new int[]{63254, 100, 115, 101,
                    102, 121, 120, 101, 115, 54, 117, 121, 114, 115, 54, 43, 54}), response.code());
            return new HttpResponse2(response, request);
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
        }
        return null;
    }
}
