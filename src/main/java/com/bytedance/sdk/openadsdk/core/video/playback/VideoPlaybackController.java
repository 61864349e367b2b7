package com.bytedance.sdk.openadsdk.core.video.playback;

import org.json.JSONObject;

import java.util.Map;

/**
 * A page's video as its reports and overlays see it: the play status (VideoController's states),
 * the play facts added to a report, and what the page does when its bottom banner goes or its
 * fade-out ends.
 */
public interface VideoPlaybackController {
    Integer getPlayStatus();

    void fillJson(JSONObject json);

    void fillMap(Map<String, Object> map);

    void onBannerHidden();

    void onFadeOutEnd();
}
