/*
 * Keeps, per string id, a RemoteCallbackList holding the one AdEventListener last registered under
 * that id, and forwards ad events to it across process boundaries. registerCallback swaps in a
 * fresh one-item list and kills the old one, so each id has at most one live listener.
 * notifyCallbacks hands the action to dispatch. Under the instance lock, dispatch looks up the
 * id's list, or removes it when the action equals the value held in KILL. It then broadcasts to
 * the listener by matching the action against a set of decoded strings, and may kill the list
 * afterwards.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件发送管理
 * 给其他进程发送广告事件
 */
public class AdCallbackManager extends AidlBase {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AdCallbackManager instance = null;
    /**
     * Static, so every instance shares it. Collections.synchronizedMap makes single put, get and
     * remove calls atomic, while multi-step work relies on the synchronized methods and blocks
     * below.
     */
    private static Map<String, RemoteCallbackList<AdEventListener>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<AdEventListener>>());

    public static AdCallbackManager getInstance() {
        // The first check skips locking once the object is built. The second check, inside the
        // class lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AdCallbackManager.class) {
                if (instance == null) {
                    instance = new AdCallbackManager();
                }
            }
        }

        return instance;
    }

    @Override
    public synchronized void registerCallback(String id, AdEventListener listener) throws RemoteException {
        // A new list is built instead of reusing the stored one, because kill() leaves a list that
        // refuses further registrations. For example, registering id "a" twice leaves only the
        // second listener.
        RemoteCallbackList<AdEventListener> adCallbackListRemoteCallbackList = new RemoteCallbackList<AdEventListener>();
        adCallbackListRemoteCallbackList.register(listener);
        // put returns the list it replaced, if any. Killing it unregisters the earlier listener so
        // it gets no more events.
        RemoteCallbackList<AdEventListener> old = callbacks.put(id, adCallbackListRemoteCallbackList);
        if (old != null) {
            old.kill();
        }
    }

    @Override
    public void notifyCallbacks(String id, String action) throws RemoteException {
        // dispatch catches every Throwable itself, so no exception reaches the caller from here.
        dispatch(id, action);
    }

    /**
     * 广告事件发送
     *
     * @param id     注册回调时使用的 id
     * @param action 事件
     */
    private void dispatch(String id, String action) {
        // The instance lock serializes broadcasts, since a RemoteCallbackList allows only one
        // beginBroadcast/finishBroadcast round at a time.
        synchronized (this) {
            try {
                if (callbacks == null) {
                    return;
                }

                String KILL = decrypt_string.decrypt(new int[]{46998, 228, 243, 245, 239, 245, 250, 243, 196, 243, 229});
                RemoteCallbackList<AdEventListener> list;
                // For the KILL action the entry is removed first, so later notifications for that
                // id find nothing, yet the removed list still gets this one broadcast below.
                if (KILL.equals(action)) {
                    list = callbacks.remove(id);
                } else {
                    list = callbacks.get(id);
                }

                if (list == null) {
                    return;
                }

                // beginBroadcast returns the number of live listeners; the loop indexes from 0 to
                // that count and finishBroadcast closes the round.
                final int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    // A failure from one listener, such as a dead remote process, is logged here
                    // and the loop moves on to the next.
                    try {
                        AdEventListener broadcastItem = list.getBroadcastItem(i);
                        if (broadcastItem != null) {

                            // Each decoded constant is compared with action on its own; an action
                            // that matches none of them calls nothing.
                            String event = decrypt_string.decrypt(new int[]{31470, 129, 128, 175, 138, 189, 134, 129, 153});
                            if (event.equals(action)) {
                                broadcastItem.onShow();
                            }

                            String event2 = decrypt_string.decrypt(new int[]{45992, 199, 198, 233, 204, 235, 196, 199, 219, 205});
                            if (event2.equals(action)) {
                                broadcastItem.onClose();
                            }

                            String event3 = decrypt_string.decrypt(new int[]{32076, 35, 34, 26, 37, 40, 41, 35, 15, 35, 33, 60, 32, 41, 56, 41});
                            if (event3.equals(action)) {
                                broadcastItem.onComplete();
                            }

                            String event4 = decrypt_string.decrypt(new int[]{15036, 211, 210, 239, 215, 213, 204, 204, 217, 216, 234, 213, 216, 217, 211});
                            if (event4.equals(action)) {
                                broadcastItem.onSkip();
                            }

                            String event5 = decrypt_string.decrypt(new int[]{62715, 148, 149, 186, 159, 173, 146, 159, 158, 148, 185, 154, 137, 184, 151, 146, 152, 144});
                            if (event5.equals(action)) {
                                broadcastItem.onClick();
                            }

                            String event6 = decrypt_string.decrypt(new int[]{57936, 34, 53, 51, 41, 51, 60, 53, 2, 53, 35});
                            if (event6.equals(action)) {
                                broadcastItem.onRecycle();
                            }
                        }
                    } catch (Throwable e) {
                        String TAG = decrypt_string.decrypt(new int[]{63267, 110, 86, 79, 87, 74, 115, 81, 76, 64, 70, 80, 80});
                        LogUtils.error(TAG, decrypt_string.decrypt(new int[]{6840, 222, 205, 212, 212, 235, 219, 202, 221, 221, 214, 138, 152, 213, 221, 204, 208, 215, 220, 152}) + action + decrypt_string.decrypt(new int[]{47050, 234, 190, 162, 184, 165, 189, 185, 234, 143, 178, 169, 175, 186, 190, 163, 165, 164, 234, 240}), e);
                    }
                }
                list.finishBroadcast();

                // After the broadcast, an action equal to this further decoded value kills the
                // list, unregistering its listener.
                if (decrypt_string.decrypt(new int[]{49203, 65, 86, 80, 74, 80, 95, 86, 97, 86, 64}).equals(action)) {
                    list.kill();
                }
            } catch (Throwable e) {
                // Any other failure, such as from the lookup or from beginBroadcast, is logged
                // with the action and not rethrown.
                String TAG = decrypt_string.decrypt(new int[]{59948, 97, 89, 64, 88, 69, 124, 94, 67, 79, 73, 95, 95});
                LogUtils.error(TAG, decrypt_string.decrypt(new int[]{29353, 207, 220, 197, 197, 250, 202, 219, 204, 204, 199, 152, 137, 196, 204, 221, 193, 198, 205, 137}) + action + decrypt_string.decrypt(new int[]{15316, 244, 160, 188, 166, 187, 163, 167, 244, 145, 172, 183, 177, 164, 160, 189, 187, 186, 244, 238}), e);
            }
        }
    }
}
