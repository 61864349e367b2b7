package com.bytedance.sdk.openadsdk.core.widget.interaction;

import org.json.JSONObject;

/** The ad's interaction area as its page drives it: a click, long press, shake, slide or twist. */
public interface InteractionAreaWidget {
    void onClick(JSONObject data);

    void onLongPress(JSONObject data);

    void onShake();

    void onSlide(JSONObject data);

    void onTwist(JSONObject data);
}
