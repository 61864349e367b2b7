package com.bytedance.sdk.component.image;

/**
 * Told when each stage of a request starts and ends, with the stage's name.
 */
public interface ImageResultListener {
    void onEventStart(String stage, ImageRequestParams params);

    void onEventEnd(String stage, ImageRequestParams params);
}
