package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;

import java.util.Map;

/**
 * Asks the user's consent (the text comes with the call) before the ad goes on; the answer goes
 * to the mapped listener and its event is reported.
 */
@MappableClass
public class ConsentHandler extends AdBridgeHandler {
    @MappableField(key = "consent_text")
    private String consentText;

    @MappableField(key = "consent_listener")
    private AdLaunchHelper.ActionCallback listener;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (listener == null) {
            return false;
        }
        AdLaunchHelper.registerCallback(adId, popupCallback(listener, confirmEvent, denyEvent, cancelEvent));
        TTDelegateActivity.openCallbackPage(context, adId, consentText);
        task.notifyLoaded(wrapped);
        return true;
    }
}
