package com.bytedance.sdk.component.fetch.callback;

import com.bytedance.sdk.component.request.RequestTask;

import java.util.Map;

/**
 * A request handler's view of the outcome of a RequestTask.
 */
public interface RequestCallback {
    void onLoaded(RequestTask task, Map<String, Object> response);

    void onResult(RequestTask task, Map<String, Object> response);

    void onSuccess(RequestTask task);

    void onError(RequestTask task, String error);
}
