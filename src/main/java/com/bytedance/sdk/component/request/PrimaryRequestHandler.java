package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.fetch.callback.RequestHandler;

/**
 * The handler a RequestTask tells first.
 */
public interface PrimaryRequestHandler extends RequestHandler {
}
