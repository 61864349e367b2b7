/*
 * Wraps a NativeListBridge so its error and list callbacks run on the main thread. Each override
 * compares Looper.myLooper with the main Looper. When the two match, the override calls super
 * inline. Otherwise it posts a Runnable to the Handler from ThreadUtils.getMainHandler, which
 * repeats the super call there. A timestamp taken at construction is returned through
 * MainThreadBridge.
 */
package com.bytedance.sdk.openadsdk.core.mainthread;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.NativeListBridge;
import com.common.decrypt_string;

import java.util.List;

/**
 * 回调调用时，自动转基于主线程做通信
 */
public class MainThreadNativeListBridge extends NativeListBridge implements MainThreadBridge {

    /**
     * Time of construction in milliseconds, returned as is by getCreatedAt.
     */
    private long createdAt = System.currentTimeMillis();

    public MainThreadNativeListBridge(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void onError(final int code, String message) {
        // A null message is replaced by a fixed fallback text, so the parent's error handler sees
        // a non-null message on either path.
        if (message == null) {
            message = decrypt_string.decrypt(new int[]{40566, 129372, 125331, 115060, 114766});
        }
        final String finalMessage = message;
        // The main-thread case returns only after the parent has handled the error; the posted
        // case returns before it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, finalMessage);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The qualified super targets NativeListBridge; calling this.onError here
                    // instead would repeat the thread check.
                    MainThreadNativeListBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onList(final List<AdPresenter> ads) {
        // The list is not copied; the Runnable holds the same reference the caller passed in.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onList(ads);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadNativeListBridge.super.onList(ads);
                }
            });
        }
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }
}
