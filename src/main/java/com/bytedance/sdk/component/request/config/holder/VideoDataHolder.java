package com.bytedance.sdk.component.request.config.holder;

import org.json.JSONObject;

/**
 * Hands a popup's video data to the bridge method it calls next: the data is put here before the
 * call and taken (once) by the method.
 */
public final class VideoDataHolder {
    private static JSONObject data;

    private VideoDataHolder() {
    }

    public static synchronized void put(JSONObject videoData) {
        data = videoData;
    }

    public static synchronized JSONObject take() {
        JSONObject taken = data;
        data = null;
        return taken;
    }
}
