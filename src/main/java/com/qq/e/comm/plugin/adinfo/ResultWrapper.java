package com.qq.e.comm.plugin.adinfo;

import org.json.JSONObject;

/** The ext block of an AdItem, filled by ResultParser. */
public class ResultWrapper {

    boolean ok;
    boolean enabled;
    ConfigInfo configInfo;

    public ResultWrapper(JSONObject json) {
        ResultParser.populate(this, json);
    }
}
