package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The video preload request sent to the bridge service, and the service's answer applied back to
 * the video config; and the play facts noted on the config for the requests that follow.
 */
public class RequestJsonBuilder {

    /** Describes the video to load: its address, cache key, size to load and play mode. */
    public JSONObject build(VideoConfig config) {
        JSONObject json = new JSONObject();
        if (config == null) {
            return json;
        }
        try {
            json.put("url", config.getVideoUrl());
            json.put("cache_key", config.getCacheKey());
            json.put("mime_type", config.getMimeType());
            json.put("buffer_size", config.getBufferSize());
            json.put("cacheable", config.isCacheable());
            json.put("content_length", config.getResolvedContentLength());
            json.put("play_mode", config.getPlayMode());
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Merges the service's answer into the config's JSON, which the loaders read (the preload size
     * and the status); code and subCode are the values the caller has read from it.
     */
    public static void apply(VideoConfig config, JSONObject answer, int code, int subCode) {
        if (config == null || answer == null) {
            return;
        }
        JSONObject target = config.getJsonConfig();
        Iterator<String> keys = answer.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, answer.opt(key));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Notes a play's start on its config, so the later requests and reports of this video carry
     * it: the cache count (1 enough was cached, 2 not) and the bytes cached then.
     */
    public static void recordPlay(int count, long cachedBytes, AdInfo adInfo, VideoConfig config) {
        if (config == null) {
            return;
        }
        config.putExtra("play_count", count);
        config.putExtra("cached_bytes", cachedBytes);
        config.putExtra("ad_id", adInfo == null ? null : adInfo.getAdId());
    }

    /** Notes how long the play ran (ms) on its config, when it ended or failed. */
    public static void recordPlay(long duration, AdInfo adInfo, VideoConfig config) {
        if (config == null) {
            return;
        }
        config.putExtra("play_duration", duration);
        config.putExtra("ad_id", adInfo == null ? null : adInfo.getAdId());
    }
}
