package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.live.callback.PrepareResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * The ad side of the host's live plugin: what the plugin asks of an ad's live room (open it, check
 * it, its state) and what it tells (started, progress, prepared, video state). The plugin's bridge
 * is handed over with setBridge.
 */
public interface LiveCallback {
    void setBridge(Bridge bridge);

    boolean isSupportedLiveType(String adId, int webType);

    void onLiveStarted();

    void onLiveProgress(String sessionId, AdInfo adInfo, long durationMillis);

    /** Opens the ad's live room; 0 when the plugin accepted it. */
    int openLive(Context context, AdInfo adInfo, Map<String, Object> params);

    /** Checks that the ad's room can be opened; 0 when it can. */
    int validateLive(Context context, AdInfo adInfo, Map<String, Object> params);

    boolean isReady(AdInfo adInfo);

    String getLiveSource();

    int getDefaultCode(AdInfo adInfo);

    int getFailCode(AdInfo adInfo);

    int openScheme(String schemeUrl);

    int onPrepareResult(PrepareResult result, boolean success);

    void notifyVideoState(String sessionId, boolean isPlaying);

    int getState();

    void reset();

    int getLiveType();

    boolean isLive();

    JSONObject getExtraInfo();
}
