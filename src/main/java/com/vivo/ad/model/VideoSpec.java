package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The video material of a material holder (type 1): the common material settings only.
 */
public class VideoSpec extends AdSpec implements Serializable {
    public VideoSpec(JSONObject json) {
        super(json);
    }
}
