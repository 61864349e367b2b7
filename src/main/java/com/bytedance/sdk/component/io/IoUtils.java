/*
 * Adapts java.io streams, files and sockets to the library's Source2 and Sink types and wraps them
 * in buffered forms. A stream sink drains segments from the head of a Buffer2 into an OutputStream
 * and recycles each emptied segment. A stream source reads from an InputStream straight into the
 * buffer's tail segment. The socket variants give the source or sink one AsyncTimeout, whose
 * timedOut callback closes the socket so that a blocked read or write is cut short. Each stream
 * read, and each segment written, first checks the Timeout.
 */
package com.bytedance.sdk.component.io;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class IoUtils {

    private IoUtils(){
    }

    /**
     * Used only by the socket timeout callback to record failures while closing the socket.
     */
    static final Logger LOGGER = Logger.getLogger(IoUtils.class.getName());

    public static BufferedSource bufferSource(Source2 source) {
        return new RealBufferedSource(source);
    }

    public static BufferedSink2 bufferSink(Sink sink) {
        return new RealBufferedSink(sink);
    }

    public static Sink sink(OutputStream out) {
        // Each call builds its own new Timeout, so no deadline is shared between sinks made this
        // way.
        return sink(out, new Timeout());
    }

    private static Sink sink(final OutputStream out, final Timeout timeout) {
        if (out == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{17830, 201, 211, 210, 134, 155, 155, 134, 200, 211, 202, 202}));
        if (timeout == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{33695, 235, 246, 242, 250, 240, 234, 235, 191, 162, 162, 191, 241, 234, 243, 243}));
        return new Sink() {
            @Override
            public void write(Buffer2 source, long byteCount) throws IOException {
                try {
                    // The count is checked against source.size, with offset 0, before any byte
                    // moves.
                    Util2.checkOffsetAndCount(source.size, 0, byteCount);
                    while (byteCount > 0) {
                        // The deadline is checked once per segment, so a long write can stop
                        // between chunks but not inside one out.write call.
                        timeout.throwIfReached();
                        Segment head = source.head;
                        // Copies at most the head segment's unread span; for example, byteCount
                        // 10000 with a full head (pos 0, limit 8192) writes 8192 now and 1808 from
                        // the next segment.
                        int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                        out.write(head.data, head.pos, toCopy);

                        // The position, remaining count and buffer size are updated only after
                        // out.write returns, so bytes from a write that throws stay in the buffer.
                        head.pos += toCopy;
                        byteCount -= toCopy;
                        source.size -= toCopy;

                        // A fully consumed segment is unlinked, its successor becomes the head,
                        // and the old one goes back to the pool.
                        if (head.pos == head.limit) {
                            source.head = head.pop();
                            SegmentPool.recycle(head);
                        }
                    }
                } catch (Exception e) {
                    // write failures are passed on to the caller
                    throw e;
                }
            }

            @Override
            public void flush() throws IOException {
                out.flush();
            }

            @Override
            public void close() throws IOException {
                out.close();
            }

            @Override
            public Timeout timeout() {
                return timeout;
            }

            @Override
            public String toString() {
                return decrypt_string.decrypt(new int[]{32161, 210, 200, 207, 202, 137}) + out + decrypt_string.decrypt(new int[]{15699, 122});
            }
        };
    }

    public static Sink sink(Socket socket) throws IOException {
        if (socket == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{45836, 127, 99, 111, 103, 105, 120, 44, 49, 49, 44, 98, 121, 96, 96}));
        if (socket.getOutputStream() == null) throw new IOException(decrypt_string.decrypt(new int[]{4170, 57, 37, 41, 33, 47, 62, 109, 57, 106, 37, 63, 62, 58, 63, 62, 106, 57, 62, 56, 47, 43, 39, 106, 119, 119, 106, 36, 63, 38, 38}));
        AsyncTimeout timeout = timeout(socket);
        Sink sink = sink(socket.getOutputStream(), timeout);
        // The stream sink and the returned wrapper share the same AsyncTimeout, so the socket's
        // single deadline governs both layers.
        return timeout.sink(sink);
    }

    public static Source2 source(InputStream in) {
        return source(in, new Timeout());
    }

    private static Source2 source(final InputStream in, final Timeout timeout) {
        if (in == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{25223, 238, 233, 167, 186, 186, 167, 233, 242, 235, 235}));
        if (timeout == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{3239, 211, 206, 202, 194, 200, 210, 211, 135, 154, 154, 135, 201, 210, 203, 203}));

        return new Source2() {
            @Override
            public long read(Buffer2 sink, long byteCount) throws IOException {
                // A negative count is rejected; a zero count returns 0 without checking the
                // timeout or touching the stream.
                if (byteCount < 0) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{46382, 76, 87, 90, 75, 109, 65, 91, 64, 90, 14, 18, 14, 30, 20, 14}) + byteCount);
                if (byteCount == 0) return 0;
                try {
                    timeout.throwIfReached();
                    Segment tail = sink.writableSegment(1);
                    // 8192 caps the segment's capacity; for example, byteCount 5000 with
                    // tail.limit 6000 gives maxToCopy 2192, so one call never fills past the tail
                    // segment.
                    int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
                    int bytesRead = in.read(tail.data, tail.limit, maxToCopy);
                    // At end of stream the buffer's limit and size are left unchanged and -1 is
                    // passed up.
                    if (bytesRead == -1) return -1;
                    // Limit and size advance together by the bytes actually read, which may be
                    // fewer than requested.
                    tail.limit += bytesRead;
                    sink.size += bytesRead;
                    return bytesRead;
                } catch (AssertionError e) {
                    // An AssertionError that isIoAssertionError accepts becomes an IOException
                    // wrapping it; any other AssertionError is rethrown unchanged.
                    if (isIoAssertionError(e)) throw new IOException(e);
                    throw e;
                } catch (Throwable e){
                    // Any other throwable becomes an IOException carrying only its message, so the
                    // original cause is not kept.
                    throw new IOException(e.getMessage());
                }
            }

            @Override
            public void close() throws IOException {
                in.close();
            }

            @Override
            public Timeout timeout() {
                return timeout;
            }

            @Override
            public String toString() {
                return decrypt_string.decrypt(new int[]{27693, 94, 66, 88, 95, 78, 72, 5}) + in + decrypt_string.decrypt(new int[]{32505, 208});
            }
        };
    }

    public static Source2 source(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{14332, 154, 149, 144, 153, 220, 193, 193, 220, 146, 137, 144, 144}));
        // The file is opened here, so FileNotFoundException is thrown at creation rather than on
        // the first read.
        return source(new FileInputStream(file));
    }

    public static Sink sink(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{46953, 15, 0, 5, 12, 73, 84, 84, 73, 7, 28, 5, 5}));
        return sink(new FileOutputStream(file));
    }

    public static Sink appendingSink(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{16267, 237, 226, 231, 238, 171, 182, 182, 171, 229, 254, 231, 231}));
        // The true flag opens the file in append mode, so existing content is kept and writes go
        // after it.
        return sink(new FileOutputStream(file, true));
    }

    public static Sink blackhole() {
        return new Sink() {
            @Override
            public void write(Buffer2 source, long byteCount) throws IOException {
                // Bytes are discarded by skipping them in the source buffer; nothing is written
                // anywhere.
                source.skip(byteCount);
            }

            @Override
            public void flush() throws IOException {
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
            }
        };
    }

    public static Source2 source(Socket socket) throws IOException {
        if (socket == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{37483, 24, 4, 8, 0, 14, 31, 75, 86, 86, 75, 5, 30, 7, 7}));
        if (socket.getInputStream() == null) throw new IOException(decrypt_string.decrypt(new int[]{15433, 58, 38, 42, 34, 44, 61, 110, 58, 105, 32, 39, 57, 60, 61, 105, 58, 61, 59, 44, 40, 36, 105, 116, 116, 105, 39, 60, 37, 37}));
        AsyncTimeout timeout = timeout(socket);
        Source2 source = source(socket.getInputStream(), timeout);
        // As with the socket sink, the inner source and the returned wrapper share one
        // AsyncTimeout.
        return timeout.source(source);
    }

    private static AsyncTimeout timeout(final Socket socket) {
        return new AsyncTimeout() {
            @Override
            protected IOException newTimeoutException(IOException cause) {
                // Expiry is reported as a SocketTimeoutException, with the triggering IOException
                // attached as its cause when one is given.
                InterruptedIOException ioe = new SocketTimeoutException(decrypt_string.decrypt(new int[]{44700, 232, 245, 241, 249, 243, 233, 232}));
                if (cause != null) {
                    ioe.initCause(cause);
                }
                return ioe;
            }

            @Override
            protected void timedOut() {
                String message = decrypt_string.decrypt(new int[]{45804, 170, 141, 133, 128, 137, 136, 204, 152, 131, 204, 143, 128, 131, 159, 137, 204, 152, 133, 129, 137, 136, 204, 131, 153, 152, 204, 159, 131, 143, 135, 137, 152, 204});
                try {
                    // Closing the socket is what makes a thread blocked in a read or write on it
                    // fail with an exception.
                    socket.close();
                } catch (Exception e) {
                    // Close failures are logged at WARNING with the socket appended to the
                    // message, not thrown from the callback.
                    LOGGER.log(Level.WARNING, message + socket, e);
                } catch (AssertionError e) {
                    // Uses the same test as the source read path: only I/O-marked assertion errors
                    // are logged, and all others propagate.
                    if (isIoAssertionError(e)) {
                        LOGGER.log(Level.WARNING, message + socket, e);
                    } else {
                        throw e;
                    }
                }
            }
        };
    }

    /**
     * Whether the assertion error has a cause and a message marking it as an I/O failure.
     */
    static boolean isIoAssertionError(AssertionError e) {
        // Both the cause and the message must be non-null, and the message must contain the fixed
        // marker text, for the error to count as I/O.
        return e.getCause() != null && e.getMessage() != null
                && e.getMessage().contains(decrypt_string.decrypt(new int[]{8929, 134, 132, 149, 146, 142, 130, 138, 143, 128, 140, 132, 193, 135, 128, 136, 141, 132, 133}));
    }
}
