package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.nativeexpress.info.NativeExpressInfoJson;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONObject;

/** Renders a feed ad that has a middle page (AdSettings2.getMiddlePageInfo) with the ad's alternate template. */
public class MiddlePageExpressRenderer extends FeedExpressRenderer {
    public MiddlePageExpressRenderer(Context context, AdInfo adInfo, AdSlotConfig slot) {
        super(context, adInfo, slot);
    }

    @Override
    protected JSONObject buildRenderData(float width, float height) {
        return NativeExpressInfoJson.buildSimpleInfo(width, height, false, adInfo);
    }

    @Override
    protected String getTemplateId() {
        return adInfo.getAltTemplateInfo() != null ? adInfo.getAltTemplateInfo().getId() : null;
    }
}
