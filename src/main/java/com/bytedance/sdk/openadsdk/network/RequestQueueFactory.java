/*
 * Sets up image loading for the SDK. createRequestQueue builds an ImageConfig that joins a
 * size-bounded cache, the shared TaskExecutor and a Loader. The Loader fetches each image as a GET
 * request through the network client held by AdLoadManager. createEngine gives such a config, with
 * a Context such as the one from getContext, to ImageService to get an ImageEngine. The Loader
 * always returns an HttpResponse: on success it holds the status code, body bytes and a header
 * map; on any Throwable it holds the error. Timing marks are recorded only when the request
 * enables stats.
 */
package com.bytedance.sdk.openadsdk.network;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.ImageEngine;
import com.bytedance.sdk.component.image.ImageLoadRequest;
import com.bytedance.sdk.component.image.Loader;
import com.bytedance.sdk.component.image.HttpResponse;
import com.bytedance.sdk.component.image.http.ImageStatsTimer;
import com.bytedance.sdk.component.image.core.ImageService;
import com.bytedance.sdk.component.cache.store.DiskCacheConfig;
import com.bytedance.sdk.component.image.impl.config.ImageConfigBuilder;
import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Headers2;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestQueueFactory {

    @ATSMethod
    public static Context getContext() {
        return AppContext.getContext();
    }

    @ATSMethod
    public static ImageEngine createEngine(Context context,
            ImageConfig requestQueueRequestQueue) {
        return ImageService.create(context, requestQueueRequestQueue);
    }

    @ATSMethod
    public static ImageConfig createRequestQueue() {
        // Worked sizes: a 256 MB heap gives 256/16 = 16 MB, which is in range. A 128 MB heap gives
        // 8 MB, which is raised to 10 MB. A 1536 MB heap gives 96 MB, which is capped at 80 MB.
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Memory cache: 1/16 of the max heap, kept between 10 MB and 80 MB.
        int memoryCacheSizeInBytes =
                Math.max(Math.min(Long.valueOf(maxMemory).intValue() / 16, 80 * 1024 * 1024), 10 * 1024 * 1024);
        // Pairs the computed memory budget with a fixed 40 MB figure and the directory from
        // CacheDirs.getImageCachePath, read once when the config is built.
        DiskCacheConfig diskCacheConfig =
                new DiskCacheConfig(memoryCacheSizeInBytes, 40L * 1024 * 1024, new File(CacheDirs.getImageCachePath()));

        // Each call builds a new config with its own Loader instance.
        return new ImageConfigBuilder().setCacheConfig(diskCacheConfig).setExecutor(TaskExecutor.getExecutor()).setLoader(new Loader() {
            @Override
            public HttpResponse call(ImageLoadRequest requestQueueRequest) {
                // Taken before the client lookup and request build, so any stats include that
                // setup time.
                long startTime = System.currentTimeMillis();
                // The client is looked up on every load, so each request uses whatever client
                // AdLoadManager holds at that moment.
                CallContext callContext = AdLoadManager.getInstance().getNetClient().getClient();

                Request2 request = new Request2.RequestBuilder()
                        .url(requestQueueRequest.getUrl()).get()
                        .header(decrypt_string.decrypt(new int[] { 63401, 202, 218, 195, 246, 202, 197, 192, 204, 199, 221, 246, 218, 198, 220, 219, 202, 204, 246, 207, 219, 198, 196 }), decrypt_string.decrypt(new int[] { 62222, 60 })).build();
                // Stays null when stats are off; each later timer step checks for null, so no
                // timing work happens then.
                ImageStatsTimer imageStatsTimer = null;
                boolean enableImageTiming = requestQueueRequest.isStatsEnabled();
                if (enableImageTiming) {
                    imageStatsTimer = new ImageStatsTimer();
                }
                if (imageStatsTimer != null) {
                    imageStatsTimer.markStart(startTime);
                }

                // Declared outside the try so the finally block can close it on both the success
                // and error paths.
                HttpResponse2 mResult = null;
                try {
                    mResult = callContext.newCall(request).execute();
                    if (imageStatsTimer != null) {
                        imageStatsTimer.markResponse(System.currentTimeMillis());
                    }
                    if (requestQueueRequest.getCallback() != null) {
                        // Reported after the response arrives but before the body is read.
                        requestQueueRequest.getCallback().onEvent(3, null);
                    }
                    // The map is always a mutable HashMap, even when headers aren't requested,
                    // because the body-length entry is added next.
                    Map<String, String> headers = parseHeaders(requestQueueRequest, mResult);
                    byte[] byteArray = mResult.body().bytes();
                    // For example, a 2048-byte body stores "2048"; a null body stores "0".
                    headers.put(decrypt_string.decrypt(new int[] { 60085, 220, 216, 212, 210, 208, 234, 198, 220, 207, 208 }), String.valueOf(byteArray == null ? 0 : byteArray.length));

                    // The status code is passed through unchanged, so a non-2xx reply still comes
                    // back as a normal response with its body.
                    HttpResponse<byte[]> r = new HttpResponse<byte[]>(mResult.code(), byteArray,
                            decrypt_string.decrypt(new int[] { 57823 }), headers);
                    if (imageStatsTimer != null) {
                        imageStatsTimer.markEnd(System.currentTimeMillis());
                    }
                    r.setStatsTimer(imageStatsTimer);
                    return r;
                } catch (Throwable throwable) {
                    // Covers failures from the call, the callback and reading the body alike.
                    return buildErrorResponse(imageStatsTimer, throwable);
                } finally {
                    // The body has already been copied into byteArray, so closing here does not
                    // affect the returned response.
                    IoUtils.closeQuietly(mResult);
                }
            }

            // Copies headers only when the request asks for them and skips null names; for a
            // repeated name the later value replaces the earlier one.
            private Map<String, String> parseHeaders(ImageLoadRequest requestQueueRequest,
                    HttpResponse2 mResult) {
                Map<String, String> headers = new HashMap<>();
                // 如果支持获取header
                if (requestQueueRequest.isHeaderRequired()) {
                    Headers2 netWorkResponseHeaders = mResult.headers();
                    int size = netWorkResponseHeaders.size();
                    for (int i = 0; i < size; i++) {
                        String key = netWorkResponseHeaders.name(i);
                        String value = netWorkResponseHeaders.value(i);
                        if (key != null) {
                            headers.put(key, value);
                        }
                    }
                }
                return headers;
            }

            // Logs the throwable's message, closes the timer and returns status 0 carrying the
            // throwable, so callers can tell a failed load from a real HTTP status.
            private HttpResponse buildErrorResponse(ImageStatsTimer imageStatsTimer,
                    Throwable throwable) {
                String message = throwable.getMessage();
                LogUtils.e(decrypt_string.decrypt(new int[] { 228, 173, 137, 133, 131, 129, 167, 139, 138, 130, 141, 131 }),
                        message);
                if (imageStatsTimer != null) {
                    imageStatsTimer.markEnd(System.currentTimeMillis());
                }
                HttpResponse<byte[]> errorResponse = new HttpResponse<byte[]>(0, throwable,
                        decrypt_string.decrypt(new int[] { 49014, 24, 19, 2, 86, 16, 23, 31, 26, 19, 18 }));
                errorResponse.setStatsTimer(imageStatsTimer);
                return errorResponse;
            }
        }).build();

    }
}
