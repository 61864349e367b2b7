package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** The click chain of an express view's creative area (its button, its download bar). */
public class ExpressCreativeClickHandler extends ExpressClickHandler {
    public ExpressCreativeClickHandler(Context context, AdInfo adInfo, String tag, int source) {
        super(context, adInfo, tag, source);
    }
}
