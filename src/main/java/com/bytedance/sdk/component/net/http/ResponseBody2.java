package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.http.MediaType2;
import com.bytedance.sdk.component.net.http.util.MessageFormatter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response, read once from the connection's stream: either as a stream, or whole
 * as bytes or text. Closing it closes the stream.
 */
public class ResponseBody2 implements Closeable {
    private final MediaType2 contentType;
    private final long contentLength;
    private final InputStream stream;

    public ResponseBody2(MediaType2 contentType, long contentLength, InputStream stream) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public MediaType2 contentType() {
        return contentType;
    }

    /** The declared length, or -1 when unknown. */
    public long contentLength() {
        return contentLength;
    }

    public InputStream byteStream() {
        return stream;
    }

    public byte[] bytes() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            close();
        }
    }

    /** The text in the content type's charset, UTF-8 when it names none. */
    public String string() throws IOException {
        return new String(bytes(), contentType != null
                ? contentType.charset(MessageFormatter.DEFAULT_CHARSET) : MessageFormatter.DEFAULT_CHARSET);
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
