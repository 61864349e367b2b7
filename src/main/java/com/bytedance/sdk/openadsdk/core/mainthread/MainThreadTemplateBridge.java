/*
 * Wraps a TemplateBridge so that its error, content, end and event callbacks reach the parent
 * implementation on the main thread. Each override compares the current Looper with the main
 * Looper. On the main thread it calls super directly. Off it, it posts a Runnable to the Handler
 * from ThreadUtils.getMainHandler that makes the same call. Calls posted from one thread run in
 * posting order, but a call made directly on the main thread runs ahead of any that are still
 * queued.
 */
package com.bytedance.sdk.openadsdk.core.mainthread;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.model.api.ad.TemplateAd;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.TemplateBridge;
import com.common.decrypt_string;

/**
 * 回调调用时，自动转基于主线程做通信
 */
public class MainThreadTemplateBridge extends TemplateBridge implements MainThreadBridge {

    /**
     * Creation time in milliseconds, exposed by getCreatedAt for MainThreadBridge.
     */
    private long createdAt = System.currentTimeMillis();

    public MainThreadTemplateBridge(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void onError(final int code, String message) {
        // A null message becomes a fixed fallback text so TemplateBridge.onError is never handed
        // null from here.
        if (message == null) {
            message = decrypt_string.decrypt(new int[]{14594, 89640, 85735, 91648, 91962});
        }
        final String finalMessage = message;
        // The direct path is synchronous; the posted path returns before the parent has seen the
        // error.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, finalMessage);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The outer-class qualified super is needed to reach TemplateBridge from
                    // inside the anonymous Runnable.
                    MainThreadTemplateBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onTemplate(final TemplateAd content) {
        // The TemplateAd reference is captured, not copied, so the parent sees the object as it is
        // when the task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onTemplate(content);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadTemplateBridge.super.onTemplate(content);
                }
            });
        }
    }

    @Override
    public void onTemplateEnd() {
        // onTemplateEnd carries no data, but off the main thread it is only queued, so it still
        // follows any earlier posted onTemplate calls from the same thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onTemplateEnd();
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadTemplateBridge.super.onTemplateEnd();
                }
            });
        }
    }

    @Override
    public void onTemplateEvent(final TemplateAd event) {
        // The same dispatch rule as onTemplate; event and content callbacks share one Handler
        // queue, so a background caller sees them delivered in the order they were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onTemplateEvent(event);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadTemplateBridge.super.onTemplateEvent(event);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
