package com.bytedance.sdk.component.fetch.request.base;

/**
 * A handler that a request is given; a MappableClass handler is made afresh per request unless
 * its scope says otherwise.
 */
public interface ComponentBase {
}
