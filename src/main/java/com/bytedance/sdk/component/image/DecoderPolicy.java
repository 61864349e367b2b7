package com.bytedance.sdk.component.image;

/**
 * Told of the load's stages: 3 when the response headers arrived, 10 before decoding, 11 after
 * decoding with the bitmap (null when decoding failed).
 */
public interface DecoderPolicy {
    void onEvent(int stage, Object value);
}
