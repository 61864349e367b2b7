package com.bytedance.sdk.component.net.request.builder;

import com.bytedance.sdk.component.fetch.callback.RequestFilter;
import com.bytedance.sdk.component.fetch.callback.RequestHandler;
import com.bytedance.sdk.component.net.callback.RequestCallback;
import com.bytedance.sdk.component.net.request.RequestError;
import com.bytedance.sdk.component.request.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds a RequestTask for a URL and JSON params whose outcome goes to one RequestCallback.
 */
public class RequestBuilder {
    private final String url;
    private JSONObject params;
    private RequestCallback callback;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder params(JSONObject params) {
        this.params = params;
        return this;
    }

    public RequestBuilder callback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public RequestTask build() {
        RequestTask task = new RequestTask(new StringBuilder(url), params, new HashMap<String, Object>());
        final RequestCallback target = callback;
        task.setHandler(new RequestHandler() {
            @Override
            public RequestFilter getFilter() {
                return null;
            }

            @Override
            public com.bytedance.sdk.component.fetch.callback.RequestCallback getCallback() {
                return target == null ? null : new com.bytedance.sdk.component.fetch.callback.RequestCallback() {
                    @Override
                    public void onLoaded(RequestTask task, Map<String, Object> response) {
                    }

                    @Override
                    public void onResult(RequestTask task, Map<String, Object> response) {
                    }

                    @Override
                    public void onSuccess(RequestTask task) {
                        target.onSuccess(task);
                    }

                    @Override
                    public void onError(RequestTask task, String error) {
                        target.onFailure(new RequestError(error));
                    }
                };
            }
        });
        return task;
    }
}
