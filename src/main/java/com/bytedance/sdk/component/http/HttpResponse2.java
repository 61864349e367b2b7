package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.net.http.ResponseBody2;

import java.io.Closeable;
import java.util.Map;

/**
 * A received response: status, headers, the body still to be read, the times the request went out
 * and the headers came back, and extras that interceptors may attach.
 */
public class HttpResponse2 implements Closeable {
    private final int code;
    private final String message;
    private final Headers2 headers;
    private final ResponseBody2 body;
    private final long sentRequestAtMillis;
    private final long receivedResponseAtMillis;
    private final Map<String, Object> extras;

    public HttpResponse2(int code, String message, Headers2 headers, ResponseBody2 body,
                         long sentRequestAtMillis, long receivedResponseAtMillis, Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.extras = extras;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /** True for codes 200 to 299. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Headers2 headers() {
        return headers;
    }

    /** The last value of the named header, matched ignoring case, or defaultValue. */
    public String header(String name, String defaultValue) {
        String result = defaultValue;
        if (headers != null && name != null) {
            for (int i = 0; i < headers.size(); i++) {
                if (name.equalsIgnoreCase(headers.name(i))) {
                    result = headers.value(i);
                }
            }
        }
        return result;
    }

    public ResponseBody2 body() {
        return body;
    }

    public long sentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    public long receivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    public Map<String, Object> extras() {
        return extras;
    }

    /** Closes the body and with it the connection. */
    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
    }
}
