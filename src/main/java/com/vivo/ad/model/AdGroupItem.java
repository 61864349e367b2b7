package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One item of an ad's interaction groups: a template URL and whether it is fetched ahead.
 */
public class AdGroupItem implements Serializable {
    private final String url;
    private final boolean preload;
    private int duration;

    public AdGroupItem(JSONObject json) {
        url = JsonParserUtil.getString("url", json);
        preload = JsonParserUtil.getInt("preload", json, 0) == 1;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * The split type of the config the ad came with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
