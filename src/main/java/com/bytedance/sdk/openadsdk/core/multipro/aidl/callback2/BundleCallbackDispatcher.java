/*
 * Handles request and response calls across processes. register keeps one RemoteBundleListener per
 * key and kills any list it replaces. invoke broadcasts to that key's list and returns the Bundle
 * produced by onRequest when the action matches the request constant. For one action value the
 * list is removed from the map instead of read, and after broadcasting it may be killed. invoke
 * always returns a Bundle, empty when nothing answered.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.RemoteBundleListener;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 回调进程之间通信的AIDL接口实现类
 */
public class BundleCallbackDispatcher extends AidlBase {

    private volatile static BundleCallbackDispatcher instance = null;
    /**
     * Final and shared by all instances. The synchronized wrapper makes each single map operation
     * atomic.
     */
    private static final Map<String, RemoteCallbackList<RemoteBundleListener>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<RemoteBundleListener>>());

    public static BundleCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (BundleCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new BundleCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String key, RemoteBundleListener callback) throws RemoteException {
        // Each registration builds a fresh single-entry list. The put below swaps it in atomically
        // and returns the old list so it can be killed.
        RemoteCallbackList<RemoteBundleListener> list = new RemoteCallbackList<RemoteBundleListener>();
        list.register(callback);
        RemoteCallbackList<RemoteBundleListener> old = callbacks.put(key, list);
        if (old != null) {
            old.kill();
        }
    }

    @Override
    public Bundle invoke(String key, String action, Bundle parameter) throws RemoteException {
        return invokeListeners(key, action, parameter);
    }

    private Bundle invokeListeners(String key, String action, Bundle parameter) {
        synchronized (this) {
            // Starting from an empty Bundle means callers get a non-null result even when the key
            // is unknown or a listener fails.
            Bundle result = new Bundle();
            try {
                if (callbacks != null) {
                    RemoteCallbackList<RemoteBundleListener> list = null;
                    // For this action the entry is removed so the key stops answering. Other
                    // actions read the entry and leave it in place.
                    if(decrypt_string.decrypt(new int[]{25244, 238, 249, 255, 229, 255, 240, 249, 206, 249, 239}).equals(action)) {
                        list = callbacks.remove(key);
                    }else {
                        list = callbacks.get(key);
                    }
                    if (list == null) {
                        return result;
                    }
                    int count = list.beginBroadcast();
                    for (int i = 0; i < count; i++) {
                        try {
                            RemoteBundleListener item = list.getBroadcastItem(i);
                            // A listener is asked only for the request action, and it receives an
                            // int read from parameter. If parameter is null, the exception is
                            // swallowed and result is unchanged. With several listeners, the last
                            // successful answer would win.
                            if (item != null && decrypt_string.decrypt(new int[]{7463, 64, 66, 83, 119, 75, 70, 94, 102, 64, 70, 78, 73, 100, 72, 73, 67, 78, 83, 78, 72, 73}).equals(action)) {
                                result = item.onRequest(parameter.getInt(decrypt_string.decrypt(new int[]{55291, 152, 154, 151, 151, 153, 154, 152, 144, 164, 158, 131, 143, 137, 154, 164, 144, 158, 130, 164, 149, 158, 131, 143, 164, 139, 151, 154, 130, 164, 154, 156, 154, 146, 149, 164, 152, 148, 142, 149, 143})));
                            }
                        } catch (Throwable ignored) {
                            // a failing listener does not stop the broadcast
                        }
                    }
                    // finishBroadcast must follow beginBroadcast before the list can be broadcast
                    // again or killed.
                    list.finishBroadcast();
                    if(decrypt_string.decrypt(new int[]{24439, 5, 18, 20, 14, 20, 27, 18, 37, 18, 4}).equals(action)) {
                        list.kill();
                    }
                }
            }catch (Throwable e){
                // errors are ignored; the bundle collected so far is returned
            }
            return result;
        }
    }
}
