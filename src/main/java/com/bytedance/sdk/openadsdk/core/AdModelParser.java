package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONObject;

/**
 * Builds the ad model from an ad's JSON (from a response, the cache or a page). The JSON is kept
 * as the ad's raw data, which its readers (AdInfo.parseRawJson, AdUtils2's readers) look up by
 * name; no field is copied out of it here.
 */
public final class AdModelParser {
    private AdModelParser() {
    }

    /** Null for null JSON. */
    public static AdInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdInfo adInfo = new AdInfo();
        adInfo.setExtraJson(json.toString());
        return adInfo;
    }
}
