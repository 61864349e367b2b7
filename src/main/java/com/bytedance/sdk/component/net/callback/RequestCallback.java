package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.net.request.RequestError;
import com.bytedance.sdk.component.request.RequestTask;

/**
 * The outcome of a request made with net.request.builder.RequestBuilder.
 */
public interface RequestCallback {
    void onSuccess(RequestTask task);

    void onFailure(RequestError error);
}
