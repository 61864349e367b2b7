package com.bytedance.sdk.component.io;

import java.io.IOException;

final class RealBufferedSource implements BufferedSource {
    private final Buffer2 buffer = new Buffer2();
    private final Source2 source;
    private boolean closed;

    RealBufferedSource(Source2 source) {
        if (source == null) throw new NullPointerException("source == null");
        this.source = source;
    }

    @Override
    public Buffer2 buffer() {
        return buffer;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        return source.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        source.close();
    }
}
