package com.bytedance.sdk.openadsdk.api.plugin.feed.playable;

import org.json.JSONObject;

/**
 * The host's side of a playable (mini-game) feed ad: it is told when the playable shows, hides,
 * changes state or finishes, and is asked for its last result.
 */
public interface PlayableCallback {
    void onShow(JSONObject params);

    void onHide(JSONObject params);

    void onStatusChanged(JSONObject status);

    void onFinish();

    JSONObject fetchResult();
}
