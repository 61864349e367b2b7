package com.bytedance.sdk.component.io;

/** A source that keeps what it has read in a buffer. */
public interface BufferedSource extends Source2 {
    Buffer2 buffer();
}
