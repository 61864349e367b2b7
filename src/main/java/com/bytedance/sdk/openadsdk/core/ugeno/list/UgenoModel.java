package com.bytedance.sdk.openadsdk.core.ugeno.list;

import org.json.JSONObject;

/** The ugeno (template engine) section of an ad: its JSON data (creative, reward time, live flags). */
public class UgenoModel {
    private JSONObject data;

    public UgenoModel(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
