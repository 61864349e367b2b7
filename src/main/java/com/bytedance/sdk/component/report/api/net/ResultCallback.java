package com.bytedance.sdk.component.report.api.net;

import java.io.IOException;

public interface ResultCallback {
    void onResponse(Request request, ResponseInfo responseInfo);

    void onFailure(Request request, IOException e);
}
