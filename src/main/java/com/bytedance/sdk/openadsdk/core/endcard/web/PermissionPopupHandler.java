/*
 * Shows a permission popup for an ad and maps the user's answer to a listener call and a tracking
 * event. onRender stores a callback under adId, asks TTDelegateActivity to show the popup, and
 * marks the task loaded straight away. Later, an accept, reject or cancel reaches the callback,
 * which calls the mapped listener and then reports the matching event tagged with the ad's event
 * tag.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;
import android.text.TextUtils;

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
public class PermissionPopupHandler implements RenderHandler {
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
     * Receives the user's answer; when it is null, answers are ignored and no events are reported.
     */
    @MappableField(key = "permission_popup_listener")
    private AdLaunchHelper.ActionCallback permissionPopupListener;

    @MappableField(key = "material_meta")
    private AdInfo materialMeta;

    @MappableField(key = "ad_id")
    private String adId;

    @Override
    public boolean onRender(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask requestTask) {
        // Registering before showing the popup means the callback is already stored under adId
        // when the popup can answer.
        AdLaunchHelper.registerCallback(adId, buildListener());
        TTDelegateActivity.showPermissionPopup(context, adId, appManageModel);
        // Loaded is reported right away and does not depend on what the user picks.
        requestTask.notifyLoaded(wrapped);
        return true;
    }

    private AdLaunchHelper.ActionCallback buildListener() {
        return new AdLaunchHelper.ActionCallback() {
            // Each action calls the listener before reporting its event: accept reports
            // confirmEvent, reject reports denyEvent, and cancel reports cancelEvent.
            @Override
            public void onAccept() {
                if (permissionPopupListener == null) {
                    return;
                }
                permissionPopupListener.onAccept();
                reportEvent(confirmEvent);
            }

            @Override
            public void onReject() {
                if (permissionPopupListener == null) {
                    return;
                }
                permissionPopupListener.onReject();
                reportEvent(denyEvent);
            }

            @Override
            public void onCancel() {
                if (permissionPopupListener == null) {
                    return;
                }
                permissionPopupListener.onCancel();
                reportEvent(cancelEvent);
            }
        };
    }

    private void reportEvent(String event) {
        // Reporting needs both the ad info and a non-empty event name, so leaving an event field
        // unset means that answer sends nothing.
        if (materialMeta == null || TextUtils.isEmpty(event)) {
            return;
        }
        // The extras carry the ad info and the context under two fixed keys.
        Map<String, Object> extra = new HashMap<>();
        extra.put(decrypt_string.decrypt(new int[]{32442, 215, 219, 206, 223, 200, 211, 219, 214, 229, 215, 223, 206, 219}), materialMeta);
        extra.put(decrypt_string.decrypt(new int[]{18877, 222, 210, 211, 201, 216, 197, 201}), context);
        new RequestBuilder(event)
                .withTag(materialMeta.getEventTag())
                .withExtra(extra)
                .build()
                .execute();
    }
}
