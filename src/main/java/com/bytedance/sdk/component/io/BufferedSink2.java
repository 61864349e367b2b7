package com.bytedance.sdk.component.io;

/** A sink that collects writes in a buffer before they go to the underlying sink. */
public interface BufferedSink2 extends Sink {
    Buffer2 buffer();
}
