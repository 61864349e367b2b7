package com.bytedance.sdk.openadsdk.core.q;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request body as core/z/BodyCrypto prepares it for sending: the JSON form (plain, or the cipher
 * wrapper), or the raw bytes of a compressed and encrypted body, the headers that tell the server
 * which, and the length of the plain text.
 */
public class PreparedBody {
    private int length;
    private byte[] bytes;
    private Map<String, String> headers;
    private JSONObject json;

    public void setLength(int length) {
        this.length = length;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /** The raw body, or null when the body is JSON. */
    public byte[] getBytes() {
        return bytes;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public JSONObject getJson() {
        return json;
    }
}
