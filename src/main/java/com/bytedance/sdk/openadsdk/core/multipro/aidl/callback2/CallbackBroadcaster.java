/*
 * One-shot notifier across processes. register stores a RemoteAdListener under a key and kills any
 * list it replaces. broadcast removes that key's list, calls every listener once, and then kills
 * the list, so each registration receives at most one broadcast. A plain HashMap holds the lists,
 * and every access to it is guarded by locking the map itself.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.RemoteAdListener;
import com.common.decrypt_string;

import java.util.HashMap;

/**
 * 回调进程之间通信的AIDL接口实现类
 */
public class CallbackBroadcaster extends AidlBase {

    private volatile static CallbackBroadcaster instance = null;
    /**
     * A plain HashMap, so each read or write below runs inside synchronized (callbacks).
     */
    private static HashMap<String, RemoteCallbackList<RemoteAdListener>> callbacks = new HashMap<>();

    public static CallbackBroadcaster getInstance() {
        if (instance == null) {
            synchronized (CallbackBroadcaster.class) {
                if (instance == null) {
                    instance = new CallbackBroadcaster();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String key, RemoteAdListener callback) throws RemoteException {
        // A null listener is ignored, and any earlier registration for the key stays active.
        if (callback == null) {
            return;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{50691, 78, 118, 111, 119, 106, 83, 113, 108, 96, 102, 112, 112}),
            decrypt_string.decrypt(new int[]{51404, 143, 163, 161, 161, 163, 162, 156, 169, 190, 161, 165, 191, 191, 165, 163, 162, 128, 165, 191, 184, 169, 162, 169, 190, 129, 173, 162, 173, 171, 169, 190, 133, 161, 188, 160, 236, 190, 169, 171, 165, 191, 184, 169, 190, 156, 169, 190, 161, 165, 191, 191, 165, 163, 162, 128, 165, 191, 184, 169, 162, 169, 190}));

        RemoteCallbackList<RemoteAdListener> list = new RemoteCallbackList<RemoteAdListener>();
        list.register(callback);
        RemoteCallbackList<RemoteAdListener> old;
        // Only the map swap holds the lock. Killing the old list happens outside it.
        synchronized (callbacks) {
            old = callbacks.put(key, list);
        }
        if (old != null) {
            old.kill();
        }
    }

    @Override
    public void broadcast(String key, String invoke) throws RemoteException {
        LogUtils.log(decrypt_string.decrypt(new int[]{5755, 54, 14, 23, 15, 18, 43, 9, 20, 24, 30, 8, 8}), decrypt_string.decrypt(new int[]{63743, 207, 207, 207, 207, 207, 223, 188, 144, 146, 146, 144, 145, 175, 154, 141, 146, 150, 140, 140, 150, 144, 145, 179, 150, 140, 139, 154, 145, 154, 141, 178, 158, 145, 158, 152, 154, 141, 182, 146, 143, 147, 223, 157, 141, 144, 158, 155, 156, 158, 140, 139, 187, 150, 158, 147, 144, 152, 179, 150, 140, 139, 154, 145, 154, 141, 197, 223, 207, 207, 207, 207, 207}) + key + decrypt_string.decrypt(new int[]{15188, 120, 116}) + invoke);
        RemoteCallbackList<RemoteAdListener> list;
        synchronized (callbacks) {
            // Removing instead of reading makes delivery one-shot: a second broadcast for the same
            // key finds no list and returns.
            list = callbacks.remove(key);
        }
        if (list == null) {
            return;
        }
        int count = list.beginBroadcast();
        // The finally block always finishes and kills the list. A RemoteException from one
        // listener still skips the remaining listeners and reaches the caller.
        try {
        for (int i = 0; i < count; i++) {
            RemoteAdListener item = list.getBroadcastItem(i);
            if (item != null) {
                LogUtils.log(decrypt_string.decrypt(new int[]{5755, 54, 14, 23, 15, 18, 43, 9, 20, 24, 30, 8, 8}),
                    decrypt_string.decrypt(new int[]{40450, 65, 109, 111, 111, 109, 108, 82, 103, 112, 111, 107, 113, 113, 107, 109, 108, 78, 107, 113, 118, 103, 108, 103, 112, 79, 99, 108, 99, 101, 103, 112, 75, 111, 114, 110, 34, 96, 112, 109, 99, 102, 97, 99, 113, 118, 70, 107, 99, 110, 109, 101, 78, 107, 113, 118, 103, 108, 103, 112, 56, 34}) + key + decrypt_string.decrypt(new int[]{15188, 120, 116}) + invoke);
                // The value picks the method: broadcast("k", null) calls onInvoke(), while
                // broadcast("k", "v") calls onInvokeWithValue("v").
                if (invoke == null) {
                    item.onInvoke();
                } else {
                    item.onInvokeWithValue(invoke);
                }
            }
        }
        } finally {
            list.finishBroadcast();
            // The list was already removed from the map, so the kill releases its listeners for
            // good.
            list.kill();
        }
    }
}
