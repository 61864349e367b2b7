package com.bytedance.sdk.component.http.task;

import com.bytedance.sdk.component.http.core.RequestConfig;
import com.bytedance.sdk.component.request.RequestTask;

/** Told of a request's config when it is built, and of the task that sends it, before sending. */
public interface RequestListener {
    void onConfigCreated(RequestConfig config);

    void onTaskCreated(RequestTask task);
}
