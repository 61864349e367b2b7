/*
 * Posts JSON strings to any URL with one static OkHttp client and reports the body text or an
 * error message to a MiniNetResponse. asyncPost enqueues the call and answers on an OkHttp
 * dispatcher thread; syncPost blocks the calling thread. Both attach the given headers and treat
 * only a 2xx response with a body as success. Both close the response after the callback.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class OkHttpUtil {

    /**
     * The value is in seconds and is used for both the connect and read timeouts.
     */
    private static final long TIME_OUT = 10;
    private static final MediaType JSON
            = MediaType.parse(decrypt_string.decrypt(new int[]{40940,141,156,156,128,133,143,141,152,133,131,130,195,134,159,131,130,215,204,143,132,141,158,159,137,152,209,153,152,138,193,212}));
    /**
     * Every call shares this client. The dispatcher runs async calls on the executor from
     * ThreadServiceUtil, and retryOnConnectionFailure lets OkHttp retry some connection-level
     * failures by itself.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .dispatcher(new Dispatcher(ThreadServiceUtil.get().netThreads()))
            .build();


    public static void asyncPost(String url, String json, Map<String, String> header, final MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{15085,157,130,158,153,145,152,159,129,215}) + url);

        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (header != null) {
            // builder.headers replaces every header on the builder with this set. Headers.of
            // throws on null names or values.
            Headers headers = Headers.of(header);
            builder.headers(headers);
        }
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (netResponse != null) {
                    netResponse.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (netResponse != null) {
                    // Any non-2xx status gets the same fixed message, so the status code is not
                    // passed on. body().string() reads the whole body into memory.
                    if (response.isSuccessful() && response.body() != null) {
                        netResponse.onSuccess(response.body().string());
                    } else {
                        netResponse.onFailure(decrypt_string.decrypt(new int[]{51837,14,24,15,11,24,15,93,15,24,14,13,18,19,14,24,93,30,18,25,24,93,20,14,93,19,18,9,93,20,19,93,38,79,77,77,81,93,78,77,77,84}));
                    }
                }
                // The response is closed even when netResponse is null, which releases its
                // connection.
                response.close();
            }
        });
    }

    public static void syncPost(String url, String json, Map<String, String> header, final MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{3606,102,121,101,98,106,99,100,122,44}) + url);

        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (header != null) {
            Headers headers = Headers.of(header);
            builder.headers(headers);
        }
        Request request = builder.build();
        Call call = client.newCall(request);
        try {
            // execute blocks until a response arrives or an IOException is thrown, so it must not
            // run on the Android main thread.
            Response response = call.execute();
            if (netResponse != null) {
                if (response.isSuccessful() && response.body() != null) {
                    netResponse.onSuccess(response.body().string());
                } else {
                    netResponse.onFailure(decrypt_string.decrypt(new int[]{42033,66,84,67,71,84,67,17,67,84,66,65,94,95,66,84,17,82,94,85,84,17,88,66,17,95,94,69,17,88,95,17,106,3,1,1,29,17,2,1,1,24}));
                }
            }
            response.close();
        } catch (IOException e) {
            LogUtil.warn(e);
            if (netResponse != null) {
                netResponse.onFailure(e.getLocalizedMessage());
            }
        }
    }

}
