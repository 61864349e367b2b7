package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;

import java.util.Map;

/**
 * Shows what the ad is about in a popup when the ad is shown; the popup's show and the user's
 * answer are reported.
 */
@MappableClass
public class ImpressionPopupHandler extends AdBridgeHandler {
    @MappableField(key = "show_event")
    private String showEvent;

    @MappableField(key = "impression_popup_listener")
    private AdLaunchHelper.ActionCallback listener;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (materialMeta == null) {
            task.notifyResult(wrapped);
            return false;
        }
        AdLaunchHelper.registerCallback(adId, popupCallback(listener, confirmEvent, cancelEvent, cancelEvent));
        TTDelegateActivity.openAdPage(context, adId, materialMeta);
        report(showEvent, null);
        task.notifyLoaded(wrapped);
        return true;
    }
}
