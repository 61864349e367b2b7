/*
 * Decodes the bytes it was built with into a bitmap, using the decoder the request config picks.
 * On success it queues result delivery and stores the bitmap in the engine's memory cache. A null
 * decode or any thrown error goes through fail, which decides by whether a response was supplied:
 * with a null response, which the cache stages pass, the request is refetched from the network;
 * with a response, an error stage is queued. If the request has a decoder policy, it gets event 10
 * before decoding and event 11 with the result afterwards.
 */
package com.bytedance.sdk.component.ci.pipeline;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.DecoderPolicy;
import com.bytedance.sdk.component.image.HttpResponse;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.ImageRequestConfig;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.common.decrypt_string;

/**
 * 字节数组解码处理器
 * 将原始字节数组解码为Bitmap并交付结果
 */
public class ByteArrayDecodeHandler extends PipelineStage {

    private byte[] data;
    /**
     * Null when the bytes came from a cache stage; this is what fail checks when choosing between
     * refetching and reporting an error.
     */
    private HttpResponse config;

    public ByteArrayDecodeHandler(byte[] data, HttpResponse config) {
        this.data = data;
        this.config = config;
    }

    @Override
    public void process(ImageRequest request) {
        final ImageRequestConfig config2 = request.getRequestConfig();

        final BitmapDecoder decoder = config2.resolveDecoder(request);

        Bitmap bitmap = null;
        try {
            DecoderPolicy decoderPolicy = request.getDecoderPolicy();
            if (decoderPolicy != null) {
                decoderPolicy.onEvent(10, null);
            }
            bitmap = decoder.decode(data);
            if (bitmap != null) {
                request.addTask(new ResultDeliverHandler(bitmap,
                        data,
                        this.config, false));
                String url = request.getUrl();
                // The bitmap is stored under the URL key, the same key the bitmap lookup stage
                // reads, so a later request for the same URL can skip decoding.
                config2.getMemoryCache(request.getEngine()).put(url, bitmap);
            } else {
                fail(1002, decrypt_string.decrypt(new int[]{49304, 252, 253, 251, 247, 252, 253, 184, 254, 249, 241,
                        244, 253, 252, 184, 250, 241, 236, 245, 249, 232, 184, 246, 237, 244, 244}), null, request);
            }
            // Event 11 also fires when decoding returned null, after the failure stage has been
            // queued; a thrown error skips it.
            if (decoderPolicy != null) {
                decoderPolicy.onEvent(11, bitmap);
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors such as OutOfMemoryError from the decoder; the
            // exception message is appended to the fixed text and the exception is kept as the
            // cause.
            fail(1002, decrypt_string.decrypt(new int[]{52081, 21, 20, 18, 30, 21, 20, 81, 23, 16, 24, 29, 20, 21, 75})
                    + e.getMessage(), e, request);
        }
    }

    private void fail(int code, String message, Throwable throwable, ImageRequest request) {
        if (config == null) {
            request.addTask(new NetworkRequestHandler());
        } else {
            request.addTask(new ErrorHandler(code, message, throwable));
        }
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{13095, 67, 66, 68, 72, 67, 66});
    }
}
