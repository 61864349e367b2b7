package com.bytedance.sdk.openadsdk.core.live.callback;

/** Hears the live plugin's answer to its start (a map with its status, or anything else on failure). */
public abstract class LiveCallback {
    protected abstract void onResult(Object data);
}
