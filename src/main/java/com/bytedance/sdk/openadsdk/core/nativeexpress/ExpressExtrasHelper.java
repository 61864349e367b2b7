package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.Map;

/** Puts what an express view rendered into a show report's extras. */
public final class ExpressExtrasHelper {
    private ExpressExtrasHelper() {
    }

    public static void fillExtras(Map<String, Object> extras, AdInfo adInfo, NativeExpressView view) {
        if (extras == null || view == null) {
            return;
        }
        extras.put("video_render", view.isVideoRender());
        extras.put("render_width", view.getWidth());
        extras.put("render_height", view.getHeight());
        if (adInfo != null) {
            extras.put("template_id", adInfo.getTemplateId());
        }
    }
}
