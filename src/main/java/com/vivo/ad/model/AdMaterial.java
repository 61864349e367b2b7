package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The native part of an ad: the link the ad opens and the URL that counts the click.
 */
public class AdMaterial implements Serializable {
    private final String linkUrl;
    private final String trackUrl;

    public AdMaterial(JSONObject json) {
        linkUrl = JsonParserUtil.getString("linkUrl", json);
        trackUrl = JsonParserUtil.getString("trackUrl", json);
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }
}
