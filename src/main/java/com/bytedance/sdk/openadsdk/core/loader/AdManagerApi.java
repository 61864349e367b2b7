package com.bytedance.sdk.openadsdk.core.loader;

import android.content.Context;

import org.json.JSONObject;

/**
 * The ads a page loads by JSON (a playable or mini page's ads): load one, update it, report it
 * done, resume it, and follow the page's pause, resume and end.
 */
public interface AdManagerApi {
    void pause();

    void resume();

    void destroy();

    void load(Context context, JSONObject obj, String key, int actionType, boolean checkClick, boolean fromServer);

    void updateFromJson(Context context, JSONObject obj, String action, String key);

    void loadFromJson(JSONObject obj);

    void resumeAd(JSONObject obj);

    void setAutoStart(boolean autoStart);

    void setSilent(String key, boolean isSilent);

    void setPaused(boolean paused);
}
