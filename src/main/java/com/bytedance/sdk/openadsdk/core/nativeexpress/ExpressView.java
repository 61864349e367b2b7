package com.bytedance.sdk.openadsdk.core.nativeexpress;

import org.json.JSONObject;

/** A view that renders an express template once the template is at hand. */
public interface ExpressView {
    void onTemplateLoaded(JSONObject template);
}
