package com.bytedance.sdk.component.adexpress.cache;

import android.webkit.WebResourceResponse;

/**
 * A page resource looked up in the template cache: where it was found (1 the template's own
 * resources, 2 the shared resources, 3 the unpacked archive; 4 and 6 not listed) and the response
 * serving the local file, null when there is none.
 */
public class TemplateResourceResult {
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
