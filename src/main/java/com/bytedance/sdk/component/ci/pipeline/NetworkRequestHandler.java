/*
 * Fetches the image through the configured loader, using the request's URL key, skip flags and
 * decoder policy, and routes the result. For a 200 response, the body is taken as bytes, queued
 * for response handling together with the response, and written to the caches under the image tag.
 * Any other code, or a thrown error, queues an error stage. Unlike the decode stage, a failure
 * here never falls back to another fetch.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.HttpResponse;
import com.bytedance.sdk.component.image.ImageLoadRequest;
import com.bytedance.sdk.component.image.Loader;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.ImageRequestConfig;
import com.common.decrypt_string;

/**
 * 网络请求处理器
 * 负责发起网络请求获取图片数据，并将结果分发给后续处理器
 */
public class NetworkRequestHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        final ImageRequestConfig requestConfig = request.getRequestConfig();
        final Loader loader = requestConfig.getLoader();
        // The request's enabled flag is cleared before the load is attempted, whatever its
        // outcome.
        request.setEnabled(false);
        try {
            final HttpResponse response = loader.call(
                    new ImageLoadRequest(request.getUrl(),
                            request.isSkipMemory(),
                            request.isSkipDisk(),
                            request.getDecoderPolicy()
                    )
            );
            final int code = response.getCode();
            // The retry count reported by the response is stored on the request on both the
            // success and the failure path.
            request.setRetryCount(response.getRetryCount());
            if (response.getCode() == 200) {
                final byte[] bytes = (byte[]) response.getBody();
                request.addTask(new ResponseDataHandler(bytes, response));
                final String key = request.getImageTag();
                BitmapCache cache = request.getEngine();
                // The disk cache is filled synchronously only when memory is enabled, because only
                // then does the flow pass through the disk lookup stage, which runs after a bitmap
                // miss.
                if (cache.isMemoryEnabled()) {
                    requestConfig.getDiskCache(request.getEngine()).put(key, bytes);
                }
                // The secondary cache write runs on the config's executor. The disk flag is
                // checked when the task runs, not when it is submitted.
                requestConfig.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        if (cache.isDiskEnabled()) {
                            requestConfig.getSecondaryDiskCache(request.getEngine()).writeBytes(key, bytes);
                        }
                    }
                });

            } else {
                // The response's string form is logged before failing.
                requestConfig.getLogger().log(String.valueOf(response));
                final Object o = response.getBody();
                // A Throwable body becomes the error cause; any other body is dropped.
                Throwable throwable = o instanceof Throwable ? (Throwable) o : null;
                fail(code, response.getMessage(), throwable, request);
            }
        } catch (Throwable e) {
            // Any exception thrown in the block, from the loader or from the cache and executor
            // calls, becomes an error stage with the exception as its cause.
            fail(1004, decrypt_string.decrypt(new int[]{34254, 160, 171, 186, 238, 188, 171, 191, 187, 171, 189, 186,
                    238, 168, 175, 167, 162, 171, 170, 239}), e, request);
        }

    }

    private void fail(int code, String message, Throwable throwable, ImageRequest request) {
        request.addTask(new ErrorHandler(code, message, throwable));
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{55867, 85, 94, 79, 100, 73, 94, 74, 78, 94, 72, 79});
    }
}
