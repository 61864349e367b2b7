package com.bytedance.sdk.component.net;

/**
 * The answer to one network request: its status code and body.
 */
public final class NetResponse {
    private final int code;
    private final String body;

    public NetResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
