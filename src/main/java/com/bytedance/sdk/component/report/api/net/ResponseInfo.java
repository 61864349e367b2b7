package com.bytedance.sdk.component.report.api.net;

import java.util.Map;

public interface ResponseInfo {
    boolean isSuccessful();

    int getCode();

    String getMessage();

    String getBody();

    Map<String, String> getHeaders();
}
