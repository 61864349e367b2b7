/*
 * Adapts a DownloadResponse to ResponseInfo with the same forwarding and null fallbacks as
 * RequestInfoAdapter: false, -1, constant strings for the message and body, and an empty map for
 * the headers.
 */
package com.bytedance.sdk.openadsdk.core.info;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

class RequestInfoWrapper implements ResponseInfo {

    /**
     * Package-visible and not final, so code in this package can replace the response after
     * construction; each method reads the field at call time.
     */
    DownloadResponse delegate;

    public RequestInfoWrapper(DownloadResponse response) {
        delegate = response;
    }

    @Override
    public boolean isSuccessful() {
        if (delegate != null) {
            return delegate.isSuccess();
        }
        return false;
    }

    @Override
    public String getMessage() {
        if (delegate != null) {
            return delegate.getMessage();
        }
        return decrypt_string.decrypt(new int[]{20327});
    }

    @Override
    public int getCode() {
        if (delegate != null) {
            return delegate.getCode();
        }
        return -1;
    }

    @Override
    public String getBody() {
        if (delegate != null) {
            return delegate.getBody();
        }
        return decrypt_string.decrypt(new int[]{61030});
    }

    @Override
    public Map<String, String> getHeaders() {
        if (delegate != null) {
            return delegate.getHeaders();
        }
        return new HashMap<>();
    }
}
