package com.bytedance.sdk.openadsdk.core.ugeno.view;

import com.bytedance.adsdk.ugeno.item.ViewEvent;

import java.util.Map;

import org.json.JSONObject;

/** What a UGeno template view is rendered from: the template and its data, the slot, and a render tracker. */
public interface TemplateHost {
    JSONObject getConfigJson();

    JSONObject getDataJson();

    JSONObject getTemplateData();

    float getExpectWidth();

    float getExpectHeight();

    int getSlotWidth();

    int getSlotHeight();

    int getOrientation();

    int getSceneType();

    long getCountdownTime();

    JSONObject getAdJson();

    Map<String, Object> getExtraMap();

    String getRequestId();

    JSONObject getSettingsJson();

    JSONObject getStyleJson();

    RenderTracker getRenderTracker();

    /** Times the stages of one template render. */
    interface RenderTracker {
        void onRenderStart();

        void onParseEnd();

        void onViewCreated();

        void onBindStart();

        void onRenderEnd();

        /** The render's result event (its code: 0 success, else the failure code). */
        void onRenderResult(ViewEvent event);
    }
}
