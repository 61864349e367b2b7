package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.utils.ActivityLauncher;

import java.util.Map;

/**
 * Opens one of the ad's images (its URL comes with the call) in the app that shows images.
 */
@MappableClass
public class ImageHandler extends AdBridgeHandler {
    @MappableField(key = "image_url")
    private String imageUrl;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            task.notifyResult(wrapped);
            return false;
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse(imageUrl), "image/*");
        if (!ActivityLauncher.startActivity(context, view, null)) {
            task.notifyResult(wrapped);
            return false;
        }
        task.notifyLoaded(wrapped);
        return true;
    }
}
