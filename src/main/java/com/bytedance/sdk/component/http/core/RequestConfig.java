package com.bytedance.sdk.component.http.core;

import com.bytedance.sdk.component.http.task.RequestListener;
import com.bytedance.sdk.component.request.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to a URL with headers and an optional JSON body (the extra, when it is a JSON
 * object); execute() sends it as a RequestTask through the network dispatcher. The listener sees
 * the config and the task before it is sent (and may add its handler to the task).
 */
public class RequestConfig {
    private final String url;
    private final String extra;
    private final Map<String, Object> headers;
    private final RequestListener listener;

    private RequestConfig(Builder builder) {
        this.url = builder.url;
        this.extra = builder.extra;
        this.headers = builder.headers;
        this.listener = builder.listener;
    }

    public String getUrl() {
        return url;
    }

    public void execute() {
        JSONObject body = null;
        if (extra != null) {
            try {
                body = new JSONObject(extra);
            } catch (JSONException ignored) {
                // an extra that is no JSON object is not sent
            }
        }
        RequestTask task = new RequestTask(new StringBuilder(url == null ? "" : url), body,
                headers == null ? new HashMap<String, Object>() : headers);
        if (listener != null) {
            listener.onConfigCreated(this);
            listener.onTaskCreated(task);
        }
        task.execute();
    }

    public static class Builder {
        private final String url;
        private String extra;
        private Map<String, Object> headers;
        private RequestListener listener;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
