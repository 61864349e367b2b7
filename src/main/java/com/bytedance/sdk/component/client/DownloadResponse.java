package com.bytedance.sdk.component.client;

import java.io.File;
import java.util.Map;

/**
 * What a loader hands back: success flag, status code and message, the response headers, and the
 * body as text, as bytes or as a downloaded file, with the times the request went out and the
 * response came back.
 */
public class DownloadResponse {
    private final boolean success;
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final String body;
    private final long sentAtMillis;
    private final long receivedAtMillis;
    private byte[] bytes;
    private File file;
    private Map<String, Object> extras;

    public DownloadResponse(boolean success, int code, String message, Map<String, String> headers, String body,
                            long sentAtMillis, long receivedAtMillis) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentAtMillis = sentAtMillis;
        this.receivedAtMillis = receivedAtMillis;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public long getSentAtMillis() {
        return sentAtMillis;
    }

    public long getReceivedAtMillis() {
        return receivedAtMillis;
    }

    /** Milliseconds from sending the request to receiving the response headers. */
    public long getDuration() {
        return receivedAtMillis - sentAtMillis;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public File getTargetFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
