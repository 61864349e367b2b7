package com.qq.e.comm.plugin.adinfo;

import org.json.JSONObject;

/** An ad's meta block (code, title, summary, link and label), filled by ItemParser. */
public class AdMeta {

    int code;
    String title;
    String summary;
    String url;
    String label;

    public AdMeta(JSONObject json) {
        ItemParser.populate(this, json);
    }
}
