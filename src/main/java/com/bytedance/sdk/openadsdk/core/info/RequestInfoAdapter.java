/*
 * Adapts a DownloadResponse to the ResponseInfo interface by forwarding each call to the wrapped
 * response. When that response is null it answers with fixed fallbacks: not successful, code -1, a
 * constant string for the message and for the body, and an empty map for the headers.
 */
package com.bytedance.sdk.openadsdk.core.info;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.report.api.net.ResponseInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

class RequestInfoAdapter
    implements ResponseInfo
{
    private DownloadResponse delegate;

    public RequestInfoAdapter(final DownloadResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isSuccessful() {
        // Each method reads the field once into a local, so the null check and the call use the
        // same reference.
        final DownloadResponse delegate = this.delegate;
        if (delegate != null) {
            return delegate.isSuccess();
        }
        return false;
    }

    @Override
    public String getMessage() {
        final DownloadResponse delegate = this.delegate;
        if (delegate != null) {
            return delegate.getMessage();
        }
        return decrypt_string.decrypt(new int[] { 46050 });
    }

    @Override
    public int getCode() {
        final DownloadResponse delegate = this.delegate;
        if (delegate != null) {
            return delegate.getCode();
        }
        return -1;
    }

    @Override
    public String getBody() {
        final DownloadResponse delegate = this.delegate;
        if (delegate != null) {
            return delegate.getBody();
        }
        return decrypt_string.decrypt(new int[] { 8729 });
    }

    @Override
    public Map<String, String> getHeaders() {
        final DownloadResponse delegate = this.delegate;
        if (delegate != null) {
            return delegate.getHeaders();
        }
        // A new mutable map is returned on each call, so a caller may change it without affecting
        // others.
        return new HashMap<String, String>();
    }
}
