package com.bytedance.sdk.component.image;

/**
 * Told of the load's stages: 3 when the response headers arrived, 10 before decoding, 11 after
 * decoding with the bitmap (null when decoding failed).
 */
public interface DecoderPolicy {
    void onEvent(int stage, Object value);

    /** The largest width to decode the image at; 0: no limit beyond the request's size. */
    default int getMaxWidth() {
        return 0;
    }

    /** The largest height to decode the image at; 0: no limit beyond the request's size. */
    default int getMaxHeight() {
        return 0;
    }

    /** A fixed sample size to decode at; 0: the decoder picks it from the size. */
    default int getSampleSize() {
        return 0;
    }
}
