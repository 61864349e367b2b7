package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.http.Callback2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.Request2;

import java.io.IOException;

/**
 * One request of a CallContext, sent once: blocking with execute, or on the client's worker
 * threads with enqueue.
 */
public interface Call {
    Request2 request();

    HttpResponse2 execute() throws IOException;

    void enqueue(Callback2 callback);

    void cancel();
}
