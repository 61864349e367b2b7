package com.bytedance.sdk.openadsdk.core.appinfo;

/** A page that is told how its ad goes: its status, an action to take, its video's visibility. */
public interface ActivityCallback {
    void setStatus(int status);

    void notifyAction(int action);

    void onVideoVisibleChanged(boolean visible);
}
