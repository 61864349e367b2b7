package com.bytedance.sdk.component.core;

/**
 * Told of each call: reportCall when it was handled, reportError with 1 (a field missing or the
 * domain denied), 2 (no dispatcher or method) or 3 (no page URL).
 */
public interface Monitor {
    void reportCall(String url, String method);

    void reportError(String url, String method, int kind);
}
