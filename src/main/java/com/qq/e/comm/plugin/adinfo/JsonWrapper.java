package com.qq.e.comm.plugin.adinfo;

import org.json.JSONObject;

/** An ad's JSON block (data model, extra config) as the config readers get it; data may be null. */
public class JsonWrapper {

    public final JSONObject data;

    public JsonWrapper(JSONObject data) {
        this.data = data;
    }
}
