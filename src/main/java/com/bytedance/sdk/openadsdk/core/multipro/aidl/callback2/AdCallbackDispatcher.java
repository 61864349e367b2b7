/*
 * Delivers ad events that arrive over AIDL to the RemoteAdCallback registered under a string key.
 * register stores a fresh RemoteCallbackList per key, and dispatch looks that list up and calls
 * the callback method chosen by the action string. For one action value, dispatch also takes out
 * the list under AdExtraConfig.appendSuffix(key), so both lists leave the map before they are
 * notified. Depending on the action, those lists are then killed. register and the dispatch path
 * both lock the dispatcher object, so a registration cannot interleave with a broadcast.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraConfig;
import com.bytedance.sdk.openadsdk.core.RemoteAdCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 回调进程之间通信的AIDL接口实现类
 */
public class AdCallbackDispatcher extends AidlBase {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private volatile static AdCallbackDispatcher instance = null;
    /**
     * Static, so every dispatcher object shares it. The synchronized wrapper makes each single
     * put, get or remove atomic.
     */
    private static Map<String, RemoteCallbackList<RemoteAdCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<RemoteAdCallback>>());

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the locked check stops two threads from both constructing it.
     */
    public static AdCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new AdCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void register(String key, RemoteAdCallback callback) throws RemoteException {
        // A new list on each call means a key holds exactly the one callback from its latest
        // registration.
        RemoteCallbackList<RemoteAdCallback> list = new RemoteCallbackList<RemoteAdCallback>();
        list.register(callback);
        // put returns the replaced list. Killing it unregisters the previous callback, so it no
        // longer hears events for this key.
        RemoteCallbackList<RemoteAdCallback> old = callbacks.put(key, list);
        if (old != null) {
            old.kill();
        }
    }

    @Override
    public void dispatch(String key, String action, Bundle extra) throws RemoteException {
        // invokeCallback catches every Throwable itself, so this path does not throw
        // RemoteException back to the caller.
        invokeCallback(key, action, extra);
    }

    private void invokeCallback(String key, String action, Bundle extra) {
        synchronized (this) {
            try {
                if (callbacks != null) {
                    RemoteCallbackList<RemoteAdCallback> list = null;
                    RemoteCallbackList<RemoteAdCallback> listWithSuffix = null;
                    // For this action the entries are removed rather than read, so a later
                    // dispatch for the same key finds nothing. Every other action uses get and
                    // leaves the entry in place, and listWithSuffix stays null.
                    if(decrypt_string.decrypt(new int[]{31578, 40, 63, 57, 35, 57, 54, 63, 8, 63, 41}).equals(action)) {
                        list = callbacks.remove(key);
                        listWithSuffix = callbacks.remove(AdExtraConfig.appendSuffix(key));
                    }else {
                        list = callbacks.get(key);
                    }
                    if (list != null) {
                        // beginBroadcast takes a snapshot and returns its size. It must be paired
                        // with finishBroadcast below before another broadcast can begin on this
                        // list.
                        int count = list.beginBroadcast();
                        for (int i = 0; i < count; i++) {
                            try {
                                RemoteAdCallback item = list.getBroadcastItem(i);
                                if (item == null) {
                                    continue;
                                }
                                // The chain runs at most one callback method per item. An action
                                // that matches no branch leaves the callback untouched.
                                if (decrypt_string.decrypt(new int[]{38569, 198, 199, 232, 205, 250, 193, 198, 222}).equals(action)) {
                                    item.onAdShow();
                                } else if (decrypt_string.decrypt(new int[]{1440, 207, 206, 225, 196, 227, 204, 207, 211, 197}).equals(action)) {
                                    item.onAdClick();
                                } else if (decrypt_string.decrypt(new int[]{16867, 140, 141, 181, 138, 135, 134, 140, 160, 140, 142, 147, 143, 134, 151, 134}).equals(action)) {
                                    item.onAdClose();
                                } else if (decrypt_string.decrypt(new int[]{16928, 79, 78, 118, 73, 68, 69, 79, 101, 82, 82, 79, 82}).equals(action)) {
                                    item.onVideoComplete();
                                } else if (decrypt_string.decrypt(new int[]{63628, 227, 226, 205, 232, 218, 229, 232, 233, 227, 206, 237, 254, 207, 224, 229, 239, 231}).equals(action)) {
                                    item.onVideoError();
                                } else if (decrypt_string.decrypt(new int[]{64789, 122, 123, 71, 112, 98, 116, 103, 113, 67, 112, 103, 124, 115, 108}).equals(action)) {
                                    // extra must be non-null here. Otherwise the resulting
                                    // exception is caught and logged by the per-item handler.
                                    sendBundleCallback(item, extra);
                                } else if (decrypt_string.decrypt(new int[]{2011, 180, 181, 137, 190, 172, 186, 169, 191, 154, 169, 169, 178, 173, 190, 191}).equals(action)) {
                                    sendArrayCallback(item, extra);
                                } else if (decrypt_string.decrypt(new int[]{51985, 126, 127, 66, 122, 120, 97, 97, 116, 117, 71, 120, 117, 116, 126}).equals(action)) {
                                    item.onSkip();
                                } else if (decrypt_string.decrypt(new int[]{21072, 34, 53, 51, 41, 51, 60, 53, 2, 53, 35}).equals(action)) {
                                    item.onDestroy();
                                }
                            } catch (Throwable e){
                                // Catching per item means one dead or throwing callback is logged
                                // together with the action, and the loop goes on to the next item.
                                LogUtils.logError(decrypt_string.decrypt(new int[]{20691, 158, 166, 191, 167, 186, 131, 161, 188, 176, 182, 160, 160}), decrypt_string.decrypt(new int[]{25550, 188, 171, 185, 175, 188, 170, 255, 238, 233}) + action + decrypt_string.decrypt(new int[]{53211, 252, 251, 251, 175, 179, 169, 180, 172, 168, 251, 158, 163, 184, 190, 171, 175, 178, 180, 181, 251, 225}), e);
                            }
                        }
                        // The broadcast is finished before any kill, so the list is never torn
                        // down while a broadcast on it is still open.
                        list.finishBroadcast();
                        // The kill happens only for the action matched here, after the callbacks
                        // have been notified.
                        if(decrypt_string.decrypt(new int[]{59223, 37, 50, 52, 46, 52, 59, 50, 5, 50, 36}).equals(action)) {
                            list.kill();
                        }
                    }
                    // For any action other than the removal branch, listWithSuffix is null and the
                    // method ends here.
                    if (listWithSuffix == null) {
                        return;
                    }
                    // callbacks registered under the suffixed key are only released
                    int count2 = listWithSuffix.beginBroadcast();
                    for (int i = 0; i < count2; i++) {
                        try {
                            RemoteAdCallback item = listWithSuffix.getBroadcastItem(i);
                            if (item == null) {
                                continue;
                            }
                            // The suffixed list only reacts to this one action. Every other action
                            // only walks its items.
                            if (decrypt_string.decrypt(new int[]{62989, 127, 104, 110, 116, 110, 97, 104, 95, 104, 126}).equals(action)) {
                                item.onDestroy();
                            }
                        } catch (Throwable ignored) {
                            // a failing callback does not stop the broadcast
                        }
                    }
                    // Closes the suffixed broadcast before the optional kill, in the same order as
                    // for the main list.
                    listWithSuffix.finishBroadcast();
                    if(decrypt_string.decrypt(new int[]{19517, 79, 88, 94, 68, 94, 81, 88, 111, 88, 78}).equals(action)) {
                        listWithSuffix.kill();
                    }
                }
            } catch (Throwable th){
                // The outer catch logs anything thrown outside the per-item handlers, such as a
                // failure while looking the lists up.
                LogUtils.logError(decrypt_string.decrypt(new int[]{19894, 251, 195, 218, 194, 223, 230, 196, 217, 213, 211, 197, 197}), decrypt_string.decrypt(new int[]{9767, 85, 66, 80, 70, 85, 67, 21, 7, 0}) + action + decrypt_string.decrypt(new int[]{63643, 188, 187, 187, 239, 243, 233, 244, 236, 232, 187, 222, 227, 248, 254, 235, 239, 242, 244, 245, 187, 161}), th);
            }
        }
    }

    private void sendBundleCallback(RemoteAdCallback item, Bundle extra)
            throws RemoteException {
        // Missing keys take Bundle defaults: false for the boolean and 0 for the ints.
        boolean flag = extra.getBoolean(decrypt_string.decrypt(new int[]{4805, 166, 164, 169, 169, 167, 164, 166, 174, 154, 160, 189, 177, 183, 164, 154, 174, 160, 188, 154, 183, 160, 178, 164, 183, 161, 154, 179, 164, 169, 172, 161}));
        int code = extra.getInt(decrypt_string.decrypt(new int[]{39545, 26, 24, 21, 21, 27, 24, 26, 18, 38, 28, 1, 13, 11, 24, 38, 18, 28, 0, 38, 11, 28, 14, 24, 11, 29, 38, 24, 20, 22, 12, 23, 13}));
        String text = extra.getString(decrypt_string.decrypt(new int[]{3272, 171, 169, 164, 164, 170, 169, 171, 163, 151, 173, 176, 188, 186, 169, 151, 163, 173, 177, 151, 186, 173, 191, 169, 186, 172, 151, 166, 169, 165, 173}));
        int errorCode = extra.getInt(decrypt_string.decrypt(new int[]{56711, 228, 230, 235, 235, 229, 230, 228, 236, 216, 226, 255, 243, 245, 230, 216, 236, 226, 254, 216, 226, 245, 245, 232, 245, 216, 228, 232, 227, 226}));
        String errorText = extra.getString(decrypt_string.decrypt(new int[]{39602, 209, 211, 222, 222, 208, 211, 209, 217, 237, 215, 202, 198, 192, 211, 237, 217, 215, 203, 237, 215, 192, 192, 221, 192, 237, 223, 193, 213}));
        // This constant replaces any null string read from extra, so onRewardVerify never receives
        // a null text.
        String fallback = decrypt_string.decrypt(new int[]{10621});
        item.onRewardVerify(flag, code, text != null ? text : fallback, errorCode, errorText != null ? errorText : fallback);
    }

    private void sendArrayCallback(RemoteAdCallback item, Bundle extra)
            throws RemoteException {
        // The same code is passed to the callback and to AdUtils2.convertBundle, which reads the
        // matching data from extra.
        int code = extra.getInt(decrypt_string.decrypt(new int[]{58686, 93, 95, 82, 82, 92, 95, 93, 85, 97, 91, 70, 74, 76, 95, 97, 85, 91, 71, 97, 76, 91, 73, 95, 76, 90, 97, 74, 71, 78, 91}));
        // The boolean defaults to false when absent. The third argument is built by
        // AdUtils2.convertBundle from the same code and extra.
        item.onRewardVerifyExtra(extra.getBoolean(decrypt_string.decrypt(new int[]{1888, 3, 1, 12, 12, 2, 1, 3, 11, 63, 5, 24, 20, 18, 1, 63, 11, 5, 25, 63, 18, 5, 23, 1, 18, 4, 63, 22, 1, 12, 9, 4})), code, AdUtils2.convertBundle(code, extra));
    }
}
