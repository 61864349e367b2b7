package com.bytedance.sdk.component.image;

/**
 * Fetches the bytes of an image; runs on the request's worker thread.
 */
public interface Loader<T extends HttpResponse> {
    T call(ImageLoadRequest request);
}
