package com.qq.e.comm.plugin.cache3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Free-form key/value params of a stat report; put chains.
 */
public class ReportParams {

    private final JSONObject params;

    public ReportParams() {
        this(null);
    }

    /**
     * A null object starts an empty map; otherwise the given object is used as it is.
     */
    public ReportParams(JSONObject params) {
        this.params = params == null ? new JSONObject() : params;
    }

    /**
     * A null key or value leaves the params unchanged.
     */
    public ReportParams put(String key, Object value) {
        if (key != null && value != null) {
            try {
                params.put(key, value);
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    public Object get(String key) {
        return params.opt(key);
    }

    public JSONObject getParams() {
        return params;
    }

    public JSONObject toJson() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
