package com.bytedance.sdk.component.report.api.net;

/**
 * One HTTP request of the event log, built and sent by the app's client.
 */
public interface RequestBuilder {
    void setUrl(String url);

    void addHeader(String name, String value);

    /** Makes it a POST of these bytes. */
    void setBody(String contentType, byte[] body);

    /** Makes it a POST of this text. */
    void setStringBody(String body);

    ResponseInfo execute();

    void enqueue(ResultCallback callback);
}
