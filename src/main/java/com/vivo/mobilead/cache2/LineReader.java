/*
 * Reads lines from a byte stream through a reusable buffer, splitting on a newline and dropping a
 * carriage return that comes right before it. bufferStart and bufferLimit mark the unread bytes in
 * buffer. fillBuffer refills the buffer from the stream, readLine consumes it and close drops it.
 * readLine and close lock on the stream object.
 */
package com.vivo.mobilead.cache2;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {

    private final InputStream stream;
    private final Charset charset;
    /**
     * Set to null by close; readLine checks for null to reject use after the reader is closed.
     */
    private byte[] buffer;
    /**
     * bufferStart and bufferLimit both start at 0, so the window is empty and the first readLine
     * fills the buffer.
     */
    private int bufferStart;
    private int bufferLimit;

    /**
     * 读取一行数据
     *
     * @param in      输入流
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int bufferSize, Charset charset) {
        if (in == null || charset == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        if (bufferSize < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{29851, 248, 250, 235, 250, 248, 242, 239, 226, 187, 167, 166, 187, 171}));
        }
        // Only IoUtils.charset passes. If that lookup gave null, every construction fails here.
        if (!charset.equals(IoUtils.charset)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{27998, 11, 48, 45, 43, 46, 46, 49, 44, 42, 59, 58, 126, 59, 48, 61, 49, 58, 55, 48, 57}));
        }
        this.stream = in;
        this.charset = charset;
        buffer = new byte[bufferSize];
    }

    public boolean isEndOfStream() {
        // True only when the slow path of readLine set bufferLimit to -1 and its refill then hit
        // the end of the stream.
        return bufferLimit == -1;
    }

    /**
     * 读取一行
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException(decrypt_string.decrypt(new int[]{53428, 248, 221, 218, 209, 230, 209, 213, 208, 209, 198, 148, 221, 199, 148, 215, 216, 219, 199, 209, 208}));
            }
            // An empty window is refilled first; a stream with no bytes left throws EOFException
            // here.
            if (bufferStart >= bufferLimit) {
                fillBuffer();
            }

            // Fast path for a line that is already fully buffered. For the bytes "ab\r\ncd"
            // starting at 0, end is 3 and lineEnd is 2, so "ab" is returned and bufferStart moves
            // to 4.
            for (int end = bufferStart; end != bufferLimit; ++end) {
                if (buffer[end] == '\n') {
                    int lineEnd = (end != bufferStart && buffer[end - 1] == '\r') ? end - 1 : end;
                    String res = new String(buffer, bufferStart, lineEnd - bufferStart, charset.name());
                    bufferStart = end + 1;
                    return res;
                }
            }
            // Slow path for a line that runs past the buffered bytes. Its pieces are gathered in
            // out, which starts sized for the leftover bytes plus 80.
            int expectedLength = (bufferLimit - bufferStart) + 80;
            ByteArrayOutputStream out =
                    new ByteArrayOutputStream(expectedLength) {
                        @Override
                        public String toString() {
                            // Drops one trailing carriage return, which may have arrived in an
                            // earlier chunk than its newline.
                            int length =
                                    (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                            try {
                                return new String(buf, 0, length, charset.name());
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError(e);
                            }
                        }
                    };
            while (true) {
                out.write(buffer, bufferStart, bufferLimit - bufferStart);
                // bufferLimit is set to -1 before the refill, so if the stream ends, the
                // EOFException leaves isEndOfStream true. The partial line held in out is then not
                // returned.
                bufferLimit = -1;
                fillBuffer();
                // 在新读取的数据中查找换行符
                for (int end = bufferStart; end != bufferLimit; ++end) {
                    if (buffer[end] == '\n') {
                        // When the newline is the first new byte, there is nothing more to append.
                        if (end != bufferStart) {
                            out.write(buffer, bufferStart, end - bufferStart);
                        }
                        bufferStart = end + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * 关闭流
     */
    public void close() throws IOException {
        synchronized (stream) {
            // A second close finds buffer null and does nothing, so the stream is closed only
            // once.
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    private void fillBuffer() throws IOException {
        // read may return fewer bytes than the buffer holds, and the window then covers only that
        // count.
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        bufferStart = 0;
        bufferLimit = result;
    }
}
