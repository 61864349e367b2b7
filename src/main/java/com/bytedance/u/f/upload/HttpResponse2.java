package com.bytedance.u.f.upload;

/** The crash server's answer: its status code (0 when no answer came) and body. */
public class HttpResponse2 {
    private final int code;
    private final byte[] body;

    public HttpResponse2(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
