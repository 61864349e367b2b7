package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.net.http.util.MessageFormatter;

/**
 * A request payload: its media type (null when unknown) and its bytes.
 */
public class Body {
    private final MediaType2 contentType;
    private final byte[] content;

    protected Body(MediaType2 contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /** Text is encoded in the type's charset, UTF-8 when it names none. */
    public static Body create(MediaType2 contentType, String content) {
        return new Body(contentType, content.getBytes(contentType != null
                ? contentType.charset(MessageFormatter.DEFAULT_CHARSET) : MessageFormatter.DEFAULT_CHARSET));
    }

    public static Body create(MediaType2 contentType, byte[] content) {
        return new Body(contentType, content);
    }

    public MediaType2 contentType() {
        return contentType;
    }

    public String contentTypeHeader() {
        return contentType != null ? contentType.toString() : null;
    }

    public byte[] bytes() {
        return content;
    }
}
