package com.bytedance.sdk.component.adexpress.web.intercept;

import android.webkit.WebResourceResponse;

/** A web view request answered locally: how it was served (its type) and the response. */
public class InterceptResult {
    private int type;
    private WebResourceResponse response;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WebResourceResponse getResponse() {
        return response;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }
}
