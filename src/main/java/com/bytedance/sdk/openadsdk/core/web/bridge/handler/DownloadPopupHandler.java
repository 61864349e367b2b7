package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;

import java.util.Map;

/**
 * Asks the user to confirm the download of the ad's app; the answer goes to the mapped listener
 * and its event is reported.
 */
@MappableClass
public class DownloadPopupHandler extends AdBridgeHandler {
    @MappableField(key = "download_url")
    private String downloadUrl;

    @MappableField(key = "download_popup_listener")
    private AdLaunchHelper.ActionCallback listener;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (listener == null) {
            return false;
        }
        AdLaunchHelper.registerCallback(adId, popupCallback(listener, confirmEvent, denyEvent, cancelEvent));
        TTDelegateActivity.openPage(context, adId, downloadUrl, adId);
        task.notifyLoaded(wrapped);
        return true;
    }
}
