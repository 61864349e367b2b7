/*
 * Holds the state that concrete requests share before they are sent: target URL, header map,
 * request id, an extras map and the decodeBody flag. Subclasses supply execute and copy the
 * headers onto their builder through applyHeaders. Each instance starts with a random UUID as its
 * request id, which setRequestId can replace.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Request2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest {
    /**
     * Header names are map keys, so putting the same name twice keeps only the last value, and
     * insertion order is not kept.
     */
    protected final Map<String, String> headers = new HashMap();
    protected CallContext client;
    protected String requestId = null;
    protected String url = null;
    protected boolean decodeBody = false;

    private Map<String, Object> extras;

    public BaseRequest(CallContext client) {
        this.client = client;
        // A fresh random id per instance lets requests be told apart; HttpRequest passes it to the
        // builder as the call tag.
        this.setRequestId(UUID.randomUUID().toString());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void putHeader(String key, String value) {
        this.headers.put(key, value);
    }

    /**
     * Copies every entry of the given map into headers, overwriting entries with the same name; a
     * null map is ignored.
     */
    public void putHeaders(Map<String, String> map) {
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                this.headers.put(entry.getKey(), entry.getValue());
            }

        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public abstract DownloadResponse execute();

    /**
     * Empty or null header names are skipped rather than sent, and a null builder makes this a
     * no-op.
     */
    protected void applyHeaders(Request2.RequestBuilder builder) {
        if (builder == null) {
            return;
        }

        if (this.headers.size() > 0) {
            Iterator iterator = this.headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // null header values are sent as a fixed default
                String value = entry.getValue();
                if (value == null)
                    value = decrypt_string.decrypt(new int[]{27633});
                builder.addHeader(key, value);
            }
        }

    }

    public void setDecodeBody(boolean decodeBody) {
        this.decodeBody = decodeBody;
    }
}
