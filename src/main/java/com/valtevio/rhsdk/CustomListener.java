package com.valtevio.rhsdk;

/**
 * Callback handed through to a channel's custom interface call.
 */
public interface CustomListener {
}
