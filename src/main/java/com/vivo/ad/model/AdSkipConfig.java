package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Parsed with its ad or config; nothing reads its values yet, so none are kept.
 */
public class AdSkipConfig implements Serializable {
    public AdSkipConfig(JSONObject json) {
    }
}
