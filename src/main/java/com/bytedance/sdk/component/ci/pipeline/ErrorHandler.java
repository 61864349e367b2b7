/*
 * Records an error on the request and reports it to every listener waiting on the same display
 * URL, then releases that pending list. The code, message and cause given at construction are
 * passed unchanged to each listener's onFailed. Only the request that ran this stage gets the
 * ImageError stored on it. Removing the map entry lets a later request for that URL start the
 * pipeline again.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.core.ImageError;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * 错误处理器
 * 处理请求过程中的错误并通知监听器
 */
public class ErrorHandler extends PipelineStage {
    private int code;
    private String message;
    private Throwable cause;

    public ErrorHandler(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public void process(ImageRequest request) {
        request.setError(new ImageError(code, message, cause));
        final String key = request.getDisplayUrl();
        final Map<String, List<ImageRequest>> pending = request.getRequestConfig().getPendingRequests();
        // Every request merged under this display URL receives the same error. Without a pending
        // list (or without a key, which the map cannot hold), only this request is told.
        final List<ImageRequest> pendingRequests = key == null ? null : pending.get(key);
        if (pendingRequests == null) {
            deliverError(request);
        } else {
            // Locking the list stops the pending stage from adding to it during delivery. Because
            // the list is cleared as well as removed, a stage that already holds the list and then
            // adds to it sees size 1 and starts its own pipeline.
            synchronized (pendingRequests) {
                for (ImageRequest imageRequest : pendingRequests) {
                    deliverError(imageRequest);
                }
                pendingRequests.clear();
                pending.remove(key);
            }
        }
    }

    /**
     * Requests without a listener are skipped silently.
     */
    private void deliverError(ImageRequest request) {
        final ImageListener imageListener = request.getListener();
        if (imageListener != null) {
            imageListener.onFailed(code, message, cause);
        }
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{6130, 148, 147, 155, 158, 151, 150});
    }
}
