package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.core.ImageRequest;

/**
 * One stage of a request; it queues the stages that follow on the request.
 */
public interface ImageTask {
    void process(ImageRequest request);

    String getStageName();
}
