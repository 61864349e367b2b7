package com.bytedance.sdk.component.request.core.builder;

import com.bytedance.sdk.component.fetch.callback.RequestExecutor;
import com.bytedance.sdk.component.fetch.dispatch.NetworkDispatcher;
import com.bytedance.sdk.component.mapper.AnnotationMapper;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.core.handler.RenderHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a call of the bridge method registered under a name on the NetworkDispatcher. Executing
 * the task runs that handler (a fresh instance unless its class is a singleton) with its mapped
 * fields filled from the extras; an unknown name runs nothing.
 */
public class RequestBuilder {
    private final String name;
    private String tag;
    private final Map<String, Object> extra = new HashMap<String, Object>();
    private JSONObject data;

    public RequestBuilder(String name) {
        this.name = name;
    }

    public RequestBuilder withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder withExtra(Map<String, Object> extra) {
        if (extra != null) {
            this.extra.putAll(extra);
        }
        return this;
    }

    public RequestTask build() {
        final Map<String, Object> values = new HashMap<String, Object>(extra);
        final RequestTask task = new RequestTask(new StringBuilder(name == null ? "" : name), data, values);
        task.setTag(tag);
        task.setExecutor(new RequestExecutor() {
            @Override
            public void execute() {
                RenderHandler registered = NetworkDispatcher.getInstance().getHandler(name);
                if (registered == null) {
                    return;
                }
                RenderHandler handler = (RenderHandler) AnnotationMapper.getInstance().recreateIfAnnotated(registered);
                AnnotationMapper.getInstance().collectAnnotatedFields(handler, values);
                handler.onRender(values, new HashMap<String, Object>(), task);
            }
        });
        return task;
    }

    /** The JSON body the task carries to its handler. */
    public RequestBuilder withData(JSONObject data) {
        this.data = data;
        return this;
    }
}
