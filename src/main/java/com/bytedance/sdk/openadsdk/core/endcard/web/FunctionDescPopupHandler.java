/*
 * Shows a function-description popup for an ad and turns the user's choice into a listener call
 * plus a tracking event. onRender registers a callback under adId and then asks TTDelegateActivity
 * to show the popup. It marks the task loaded at once, without waiting for the popup. When the
 * user accepts, rejects or cancels, the callback forwards the choice to the mapped listener and
 * reports the event named for that choice.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;

import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.core.builder.RequestBuilder;
import com.bytedance.sdk.component.request.core.handler.RenderHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

@MappableClass
public class FunctionDescPopupHandler implements RenderHandler {
    @MappableField(key = "app_manage_model")
    private String appManageModel;

    @MappableField(key = "confirm_event")
    private String confirmEvent;

    @MappableField(key = "deny_event")
    private String denyEvent;

    @MappableField(key = "cancel_event")
    private String cancelEvent;

    @MappableField(key = "context")
    private Context context;

    /**
     * Receives the user's choice; when it is null, every choice is dropped and no event is
     * reported.
     */
    @MappableField(key = "function_desc_popup_listener")
    private AdLaunchHelper.ActionCallback functionDescPopupListener;

    @MappableField(key = "material_meta")
    private AdInfo materialMeta;

    @MappableField(key = "ad_id")
    private String adId;

    @Override
    public boolean onRender(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask requestTask) {
        // The callback is stored under adId before the popup is requested, so it is already in
        // place when the popup opens.
        AdLaunchHelper.registerCallback(adId, buildListener());
        TTDelegateActivity.showFunctionDescPopup(context, adId, appManageModel);
        // The task is marked loaded as soon as the popup is requested; the user's answer arrives
        // later through the callback.
        requestTask.notifyLoaded(wrapped);
        return true;
    }

    private AdLaunchHelper.ActionCallback buildListener() {
        return new AdLaunchHelper.ActionCallback() {
            // Each action calls the listener first and then reports its event: accept reports
            // confirmEvent, reject reports denyEvent, and cancel reports cancelEvent.
            @Override
            public void onAccept() {
                if (functionDescPopupListener == null) {
                    return;
                }
                functionDescPopupListener.onAccept();
                reportEvent(confirmEvent);
            }

            @Override
            public void onReject() {
                if (functionDescPopupListener == null) {
                    return;
                }
                functionDescPopupListener.onReject();
                reportEvent(denyEvent);
            }

            @Override
            public void onCancel() {
                if (functionDescPopupListener == null) {
                    return;
                }
                functionDescPopupListener.onCancel();
                reportEvent(cancelEvent);
            }
        };
    }

    /**
     * Sends the event under the ad's event tag, with the ad info and context as extras.
     * Reporting is skipped when materialMeta is missing.
     */
    private void reportEvent(String event) {
        if (materialMeta == null) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put(decrypt_string.decrypt(new int[]{11559, 74, 70, 83, 66, 85, 78, 70, 75, 120, 74, 66, 83, 70}), materialMeta);
        extra.put(decrypt_string.decrypt(new int[]{36947, 48, 60, 61, 39, 54, 43, 39}), context);
        // Each call builds and runs a new request, and the event string is passed through without
        // an emptiness check.
        new RequestBuilder(event)
                .withTag(materialMeta.getEventTag())
                .withExtra(extra)
                .build()
                .execute();
    }
}
