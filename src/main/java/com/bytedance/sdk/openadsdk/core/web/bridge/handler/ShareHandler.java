package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.utils.ActivityLauncher;

import java.util.Map;

/**
 * Shares the ad's page (its title and URL) through the apps that take a text; the share is
 * reported when the chooser opened.
 */
@MappableClass
public class ShareHandler extends AdBridgeHandler {
    static final String LABEL = "share";

    @MappableField(key = "share_url")
    private String shareUrl;

    @MappableField(key = "share_title")
    private String shareTitle;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (context == null || TextUtils.isEmpty(shareUrl)) {
            task.notifyResult(wrapped);
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareTitle) ? shareUrl : shareTitle + " " + shareUrl);
        if (!ActivityLauncher.startActivity(context, Intent.createChooser(send, shareTitle), null)) {
            task.notifyResult(wrapped);
            return false;
        }
        report(LABEL, null);
        task.notifyLoaded(wrapped);
        return true;
    }
}
