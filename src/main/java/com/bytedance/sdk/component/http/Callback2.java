package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.net.http.Call;

import java.io.IOException;

/** Result of Call.enqueue, delivered on the client's worker thread. */
public interface Callback2 {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, HttpResponse2 response) throws IOException;
}
