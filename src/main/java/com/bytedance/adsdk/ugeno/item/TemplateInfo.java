package com.bytedance.adsdk.ugeno.item;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the host hands a template: its context, data and extra parameters.
 */
public class TemplateInfo {
    private Context context;
    private JSONObject data;
    private Map<String, Object> params;
    private JSONObject configJson;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /** The template's render config (the one the view is created from). */
    public JSONObject getConfigJson() {
        return configJson;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }
}
