package com.bytedance.sdk.component.fetch.callback;

/**
 * Filter and callback of one party interested in a RequestTask (either may be null).
 */
public interface RequestHandler {
    RequestFilter getFilter();

    RequestCallback getCallback();
}
