package com.bytedance.sdk.component.io;

import java.io.Closeable;
import java.io.IOException;

public interface Source2 extends Closeable {
    /** Reads at least 1 and at most byteCount bytes into sink; -1 at the end of the data. */
    long read(Buffer2 sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
