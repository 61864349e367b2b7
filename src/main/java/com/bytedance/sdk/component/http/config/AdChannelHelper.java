package com.bytedance.sdk.component.http.config;

import org.json.JSONObject;

/** Holds the ad channel config the preload delivers (the payload's channel object), replaced on each update. */
public enum AdChannelHelper {
    INSTANCE;

    private volatile JSONObject channels = new JSONObject();

    public void update(JSONObject channels) {
        if (channels != null) {
            this.channels = channels;
        }
    }
}
