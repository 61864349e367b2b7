package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.http.Body;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A form-urlencoded body: name=value pairs joined with '&'.
 */
public final class FormBody extends Body {
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    private FormBody(byte[] content) {
        super(null, content);
    }

    @Override
    public String contentTypeHeader() {
        return CONTENT_TYPE;
    }

    public static final class Builder {
        private final StringBuilder content = new StringBuilder();

        public Builder add(String name, String value) {
            if (content.length() > 0) content.append('&');
            content.append(encode(name)).append('=').append(encode(value));
            return this;
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text == null ? "" : text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }

        public FormBody build() {
            return new FormBody(content.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
