/*
 * Wraps a VideoBridge so that its error, video, end and event callbacks are delivered on the main
 * thread. Every override checks whether the caller's Looper is the main Looper. If so, it calls
 * super immediately. If not, it posts a Runnable to the Handler from ThreadUtils.getMainHandler
 * that repeats the super call later. All posted calls share that Handler's queue, so those from
 * one background thread keep their order.
 */
package com.bytedance.sdk.openadsdk.core.mainthread;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.model.api.ad.VideoAd;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.VideoBridge;
import com.common.decrypt_string;

/**
 * 回调调用时，自动转基于主线程做通信
 */
public class MainThreadVideoBridge extends VideoBridge implements MainThreadBridge {

    /**
     * Milliseconds since the epoch when this instance was created; read by getCreatedAt.
     */
    private long createdAt = System.currentTimeMillis();

    public MainThreadVideoBridge(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void onError(final int code, String message) {
        // The fallback text is substituted for null before the thread check, so both branches pass
        // the same non-null message.
        if (message == null) {
            message = decrypt_string.decrypt(new int[]{60657, 101339, 105236, 111603, 111305});
        }
        final String finalMessage = message;
        // On the main thread the parent runs inside this call; elsewhere this method returns as
        // soon as the task is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, finalMessage);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // MainThreadVideoBridge.super is required because super alone inside the
                    // Runnable does not refer to VideoBridge.
                    MainThreadVideoBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onVideo(final VideoAd content) {
        // The VideoAd is handed over by reference; the posted task sees any changes made to it
        // before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onVideo(content);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadVideoBridge.super.onVideo(content);
                }
            });
        }
    }

    @Override
    public void onVideoEnd() {
        // With no arguments to capture, the off-thread path simply queues the parent's onVideoEnd
        // behind any earlier posted calls.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onVideoEnd();
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadVideoBridge.super.onVideoEnd();
                }
            });
        }
    }

    @Override
    public void onVideoEvent(final VideoAd content) {
        // Uses the same dispatch as onVideo, so a background sequence of video, event and end
        // calls reaches the parent in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onVideoEvent(content);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadVideoBridge.super.onVideoEvent(content);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
