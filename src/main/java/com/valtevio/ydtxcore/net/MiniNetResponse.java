package com.valtevio.ydtxcore.net;

/**
 * Result of a small network request: the body on success, a message otherwise.
 */
public interface MiniNetResponse {
    void onSuccess(String body);

    void onFailure(String msg);
}
