package com.bytedance.sdk.component.report.api.net;

/**
 * The request an asynchronous answer belongs to.
 */
public interface Request {
}
