package com.bytedance.sdk.openadsdk.core.network;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.bridge.ResponseWrapper;

import org.json.JSONObject;

/**
 * A source of facts for the SDK's requests: whether it takes part, the JSON it adds (null: none),
 * and what it does with a response's event.
 */
public abstract class InfoProvider {
    public abstract boolean isEnabled();

    public abstract JSONObject getJsonInfo(Context context);

    public abstract void onEvent(int eventCode, ResponseWrapper responseWrapper);
}
