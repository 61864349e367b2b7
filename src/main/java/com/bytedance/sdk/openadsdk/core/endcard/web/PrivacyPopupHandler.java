/*
 * Shows a privacy popup for an ad and passes the user's answer on to a listener and to event
 * reporting. onRender registers a callback under adId, requests the popup from TTDelegateActivity,
 * and notifies the task as loaded without waiting. The callback later maps accept, reject and
 * cancel to the listener's matching method. It then sends confirmEvent, denyEvent or cancelEvent
 * tagged with the ad's event tag.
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
public class PrivacyPopupHandler implements RenderHandler {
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
     * Gets the user's answer; when it is null, answers are dropped and no event is sent.
     */
    @MappableField(key = "privacy_popup_listener")
    private AdLaunchHelper.ActionCallback privacyPopupListener;

    @MappableField(key = "material_meta")
    private AdInfo materialMeta;

    @MappableField(key = "ad_id")
    private String adId;

    @Override
    public boolean onRender(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask requestTask) {
        // The callback is stored under adId before the popup is requested, so it is ready when the
        // popup opens.
        AdLaunchHelper.registerCallback(adId, buildListener());
        TTDelegateActivity.showPrivacyPopup(context, adId, appManageModel);
        // The task is marked loaded at once; the user's answer comes later through the callback.
        requestTask.notifyLoaded(wrapped);
        return true;
    }

    private AdLaunchHelper.ActionCallback buildListener() {
        return new AdLaunchHelper.ActionCallback() {
            // Each action calls the listener first and then reports its event: accept reports
            // confirmEvent, reject reports denyEvent, and cancel reports cancelEvent.
            @Override
            public void onAccept() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onAccept();
                reportEvent(confirmEvent);
            }

            @Override
            public void onReject() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onReject();
                reportEvent(denyEvent);
            }

            @Override
            public void onCancel() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onCancel();
                reportEvent(cancelEvent);
            }
        };
    }

    private void reportEvent(String event) {
        // Nothing is sent without ad info or with a null or empty event name.
        if (materialMeta == null || TextUtils.isEmpty(event)) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put(decrypt_string.decrypt(new int[]{8791, 58, 54, 35, 50, 37, 62, 54, 59, 8, 58, 50, 35, 54}), materialMeta);
        extra.put(decrypt_string.decrypt(new int[]{48692, 87, 91, 90, 64, 81, 76, 64}), context);
        // Each report builds and runs its own request, grouped by the ad's event tag.
        new RequestBuilder(event)
                .withTag(materialMeta.getEventTag())
                .withExtra(extra)
                .build()
                .execute();
    }
}
