package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;

import java.util.Map;

/**
 * Tells the caller whether the app holds a permission: the answer's "granted".
 */
@MappableClass
public class AuthHandler extends AdBridgeHandler {
    static final String KEY_GRANTED = "granted";

    @MappableField(key = "permission")
    private String permission;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (context == null || TextUtils.isEmpty(permission)) {
            task.notifyResult(wrapped);
            return false;
        }
        wrapped.put(KEY_GRANTED, context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        task.notifyLoaded(wrapped);
        return true;
    }
}
