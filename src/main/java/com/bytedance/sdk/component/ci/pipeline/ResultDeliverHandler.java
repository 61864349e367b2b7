/*
 * Hands the finished value, a bitmap or raw bytes, to the listener of every request merged under
 * the display URL, then removes that pending entry. Each delivery adapts the value to the
 * request's resize mode. Mode 3 needs bytes: it takes the constructor bytes, else re-reads them
 * from the disk cache by image tag, else requires the value itself to be bytes. Mode 2 decodes a
 * byte value into a bitmap. A failure at this step reaches only that listener, with code 2000, and
 * does not stop delivery to the others.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.HttpResponse;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.ResultBuilder;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * 结果交付处理器
 * 将最终结果（Bitmap或字节数组）交付给监听器，并处理同一URL的其他请求
 */
public class ResultDeliverHandler<T> extends PipelineStage {
    private T value;
    private HttpResponse config;
    private boolean cacheable;
    /**
     * May be null, for example after a bitmap cache hit. The first mode 3 delivery fills it from
     * the disk cache, and later requests in the same list reuse it.
     */
    private byte[] bytes;

    public ResultDeliverHandler(T value, byte[] bytes, HttpResponse config, boolean cacheable) {
        this.value = value;
        this.config = config;
        this.cacheable = cacheable;
        this.bytes = bytes;
    }

    @Override
    public void process(ImageRequest request) {
        final String key = request.getDisplayUrl();
        final Map<String, List<ImageRequest>> pending = request.getRequestConfig().getPendingRequests();
        // Without a pending list, only this request is delivered to.
        final List<ImageRequest> pendingRequests = pending.get(key);
        if (pendingRequests == null) {
            deliver(request);
        } else {
            // The list lock stops the pending stage from adding to the list while it is iterated.
            synchronized (pendingRequests) {
                for (ImageRequest imageRequest : pendingRequests) {
                    deliver(imageRequest);
                }
                pendingRequests.clear();
                pending.remove(key);
            }
        }

    }

    /**
     * Headers exist only when the value came from a network response; cache hits deliver null
     * headers.
     */
    private Map<String, String> getHeaders() {
        if (config != null) {
            return config.getHeaders();
        }
        return null;
    }

    private void deliver(ImageRequest request) {
        final ImageListener imageListener = request.getListener();
        final int resizeMode = request.getResizeMode();
        if (imageListener != null) {
            Object ret = value;
            if (resizeMode == 3) {
                if (bytes == null) {
                    bytes = request.getRequestConfig().getDiskCache(request.getEngine()).get(request.getImageTag());
                }
                Object bytesVo = bytes;
                // Bytes take priority over the value, so a mode 3 request merged with one that
                // decoded a bitmap still receives the raw bytes.
                ret = bytesVo == null ? value : bytesVo;
                if (!(ret instanceof byte[])) {
                    String message = decrypt_string.decrypt(new int[]{24062, 152, 151, 144, 159, 146, 222, 154, 159,
                            138, 159, 222, 151, 141, 222, 144, 145, 138, 222, 140, 159, 137});
                    imageListener.onFailed(2000, message, new RuntimeException(message));
                    return;
                }
            } else if (resizeMode == 2 && ret instanceof byte[]) {
                try {
                    BitmapDecoder decoder = request.getRequestConfig().resolveDecoder(request);
                    ret = decoder.decode((byte[]) ret);
                } catch (Throwable e) {
                    imageListener.onFailed(2000,
                            decrypt_string.decrypt(new int[]{60436, 112, 113, 119, 123, 112, 113, 52, 114, 117, 125,
                                    120, 113, 112}), e);
                    return;
                }
            }
            ResultBuilder builder = new ResultBuilder();
            // The result is built for the request being delivered to, not the one that ran the
            // pipeline, together with the shared headers and cacheable flag.
            imageListener.onSuccess(builder.build(request, ret, getHeaders(), cacheable));
        }
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{1268, 135, 129, 151, 151, 145, 135, 135});
    }
}
