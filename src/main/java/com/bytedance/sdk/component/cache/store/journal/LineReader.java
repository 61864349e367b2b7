/*
 * Buffered reader that splits a byte stream into lines ending in LF, with a CR just before the LF
 * dropped, decoding with the single charset the constructor accepts. readLine scans the buffer
 * and, when a line crosses a refill, gathers it in a ByteArrayOutputStream; fillBuffer throws
 * EOFException at end of input. The stream object is the lock for readLine and close, and a null
 * buffer marks the reader closed.
 */
package com.bytedance.sdk.component.cache.store.journal;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private byte[] buffer;
    private final Charset charset;
    /**
     * pos up to end is the unread part of buffer; end becomes -1 when end of input is hit
     * mid-line.
     */
    private int end;
    private int pos;
    private final InputStream stream;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        // A null stream or charset throws NullPointerException through throw null; a negative
        // capacity throws IllegalArgumentException.
        if (inputStream != null && charset != null) {
            if (capacity < 0) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{61865, 202, 200, 217, 200, 202, 192, 221, 208, 137, 149, 148, 137, 153}));
            }
            if (charset.equals(DiskUtils.readerCharset)) {
                this.stream = inputStream;
                this.charset = charset;
                this.buffer = new byte[capacity];
                return;
            }
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{51574, 35, 24, 5, 3, 6, 6, 25, 4, 2, 19, 18, 86, 19, 24, 21, 25, 18, 31, 24, 17}));
        }
        throw null;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        synchronized (this.stream) {
            // Closing twice does nothing; after close, readLine throws IOException.
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buffer != null) {
                // Refill when the buffer is used up; at end of input this throws EOFException.
                if (this.pos >= this.end) {
                    fillBuffer();
                }
                // Look for a line feed in the buffered bytes; a preceding carriage return is dropped.
                for (int i = this.pos; i != this.end; i++) {
                    byte[] bArr = this.buffer;
                    if (bArr[i] == 10) {
                        // Example: with buffer ab CR LF cd and pos 0, LF is at 3 and byte 2 is CR,
                        // so the length is 3-1-0=2, giving ab, and pos moves to 4.
                        String str = new String(this.buffer, this.pos, (i == this.pos || bArr[i - 1] != 13) ? i - this.pos : i - 1 - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return str;
                    }
                }
                // The line spans several buffer fills; collect it in a stream.
                ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                    @Override // java.io.ByteArrayOutputStream
                    public String toString() {
                        // Drops a trailing carriage return.
                        int c = (this.count <= 0 || this.buf[this.count - 1] != 13) ? this.count : this.count - 1;
                        try {
                            return new String(this.buf, 0, c, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    out.write(this.buffer, this.pos, this.end - this.pos);
                    // end is set to -1 before refilling, so if fillBuffer throws EOFException,
                    // isEndOfStream reports true and the partial line is dropped.
                    this.end = -1;
                    fillBuffer();
                    for (int i2 = this.pos; i2 != this.end; i2++) {
                        byte[] bArr2 = this.buffer;
                        if (bArr2[i2] == 10) {
                            // An LF at pos adds nothing; a CR that ended the previous chunk is
                            // then removed by toString, so ab CR followed by LF in the next fill
                            // yields ab.
                            if (i2 != this.pos) {
                                out.write(bArr2, this.pos, i2 - this.pos);
                            }
                            this.pos = i2 + 1;
                            return out.toString();
                        }
                    }
                }
            } else {
                throw new IOException(decrypt_string.decrypt(new int[]{58901, 89, 124, 123, 112, 71, 112, 116, 113, 112, 103, 53, 124, 102, 53, 118, 121, 122, 102, 112, 113}));
            }
        }
    }

    public boolean isEndOfStream() {
        // True only after a line ran into end of input; an end at a line boundary leaves end at
        // its last fill.
        return this.end == -1;
    }

    private void fillBuffer() throws IOException {
        int result = this.stream.read(this.buffer, 0, this.buffer.length);
        // On -1, pos and end keep their previous values.
        if (result == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = result;
    }
}
