package com.bytedance.sdk.component.io;

import java.io.IOException;

final class RealBufferedSink implements BufferedSink2 {
    private final Buffer2 buffer = new Buffer2();
    private final Sink sink;
    private boolean closed;

    RealBufferedSink(Sink sink) {
        if (sink == null) throw new NullPointerException("sink == null");
        this.sink = sink;
    }

    @Override
    public Buffer2 buffer() {
        return buffer;
    }

    @Override
    public void write(Buffer2 source, long byteCount) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        if (buffer.size > 0) sink.write(buffer, buffer.size);
        sink.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        if (closed) throw new IllegalStateException("closed");
        if (buffer.size > 0) sink.write(buffer, buffer.size);
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        try {
            if (buffer.size > 0) sink.write(buffer, buffer.size);
        } finally {
            sink.close();
        }
    }
}
