/*
 * Keeps, per string id, a RemoteCallbackList of AdEvent listeners living in other processes, and
 * forwards progress and lifecycle events to them. Unlike the ad manager, registerCallback appends
 * to the id's existing list, so one id can hold many listeners. notifyCallbacks passes the action
 * with its progress, length, url and type to dispatch. Under the instance lock, dispatch either
 * tears the id down, when the action equals the value held in KILL, or broadcasts to every
 * listener, choosing a callback by matching the action against decoded strings. unregisterCallback
 * and the KILL path both remove the whole id and hand its list to killCallbacks, which releases
 * each listener and then kills the list.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackStub;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 回调事件发送管理
 * 给其他进程发送回调事件
 */
public class MediaCallbackManager extends AidlBase {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile MediaCallbackManager instance = null;
    // 线程安全的 HashMap 包装
    private static Map<String, RemoteCallbackList<AdEvent>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<AdEvent>>());

    public static MediaCallbackManager getInstance() {
        // The first check avoids the class lock once built; the second, inside it, stops two
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (MediaCallbackManager.class) {
                if (instance == null) {
                    instance = new MediaCallbackManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void registerCallback(String id, AdEvent adEvent) throws RemoteException {
        // Locks the map object itself, which is the mutex Collections.synchronizedMap uses, so
        // this get-then-put cannot interleave with other calls on the map. Without it, two first
        // registrations for one id could each create a list, and one listener would be lost.
        synchronized (callbacks) {
            RemoteCallbackList<AdEvent> remoteCallbackList = callbacks.get(id);
            if (remoteCallbackList == null) {
                // A list is created only when the id is absent. An id removed by unregister or
                // KILL therefore starts over with a fresh list rather than the killed one.
                remoteCallbackList = new RemoteCallbackList<>();
            }
            remoteCallbackList.register(adEvent);
            // When the list was already stored, this put just replaces it with itself.
            callbacks.put(id, remoteCallbackList);
        }
        // Logs the id, then the number of ids in the map, which is not the number of listeners.
        LogUtils.log(decrypt_string.decrypt(new int[]{42023, 99, 106, 107, 78, 69, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{4215, 22, 30, 19, 27, 87, 5, 18, 16, 30, 4, 3, 18, 5, 35, 35, 54, 7, 7, 51, 24, 0, 25, 27, 24, 22, 19, 59, 30, 4, 3, 18, 25, 18, 5, 91, 87, 26, 22, 3, 18, 5, 30, 22, 27, 58, 19, 66, 77}) + id);
        // 注册数量
        LogUtils.log(decrypt_string.decrypt(new int[]{42023, 99, 106, 107, 78, 69, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{26808, 217, 209, 220, 212, 152, 202, 221, 223, 209, 203, 204, 221, 202, 236, 236, 249, 200, 200, 252, 215, 207, 214, 212, 215, 217, 220, 244, 209, 203, 204, 221, 214, 221, 202, 148, 152, 213, 244, 209, 203, 204, 221, 214, 221, 202, 245, 217, 200, 152, 203, 209, 194, 221, 130}) + callbacks.size());
    }

    @Override
    public void unregisterCallback(String id, AdEvent adEvent) throws RemoteException {
        if (callbacks == null) {
            LogUtils.log(decrypt_string.decrypt(new int[]{30387, 247, 254, 255, 218, 209, 254, 210, 221, 210, 212, 214, 193}), decrypt_string.decrypt(new int[]{20556, 45, 37, 40, 32, 108, 57, 34, 62, 41, 43, 37, 63, 56, 41, 62, 24, 24, 13, 60, 60, 8, 35, 59, 34, 32, 35, 45, 40, 0, 37, 63, 56, 41, 34, 41, 62, 108, 33, 0, 37, 63, 56, 41, 34, 41, 62, 1, 45, 60, 108, 113, 108, 34, 57, 32, 32, 96, 108, 33, 45, 56, 41, 62, 37, 45, 32, 1, 40, 121, 118}) + id);
            return;
        }
        // The adEvent argument is not used to pick a listener. The whole entry for id is removed,
        // so every listener registered under it stops receiving events.
        RemoteCallbackList<AdEvent> list = callbacks.remove(id);
        // An unknown id, or one already removed, only logs and returns.
        if (list == null) {
            LogUtils.log(decrypt_string.decrypt(new int[]{30387, 247, 254, 255, 218, 209, 254, 210, 221, 210, 212, 214, 193}), decrypt_string.decrypt(new int[]{60216, 89, 81, 92, 84, 24, 77, 86, 74, 93, 95, 81, 75, 76, 93, 74, 108, 108, 121, 72, 72, 124, 87, 79, 86, 84, 87, 89, 92, 116, 81, 75, 76, 93, 86, 93, 74, 24, 91, 90, 75, 24, 5, 24, 86, 77, 84, 84, 20, 24, 85, 89, 76, 93, 74, 81, 89, 84, 117, 92, 13, 2}) + id);
            return;
        }
        // Held under the instance lock so the release round cannot overlap a dispatch round that
        // started on the same list before it was removed.
        synchronized (this) {
            killCallbacks(list);
        }

        LogUtils.log(decrypt_string.decrypt(new int[]{30387, 247, 254, 255, 218, 209, 254, 210, 221, 210, 212, 214, 193}), decrypt_string.decrypt(new int[]{35561, 136, 128, 141, 133, 201, 156, 135, 155, 140, 142, 128, 154, 157, 140, 155, 189, 189, 168, 153, 153, 173, 134, 158, 135, 133, 134, 136, 141, 165, 128, 154, 157, 140, 135, 140, 155, 197, 201, 132, 136, 157, 140, 155, 128, 136, 133, 164, 141, 220, 211}) + id);
        // 注册数量
        LogUtils.log(decrypt_string.decrypt(new int[]{30387, 247, 254, 255, 218, 209, 254, 210, 221, 210, 212, 214, 193}), decrypt_string.decrypt(new int[]{45878, 87, 95, 82, 90, 22, 67, 88, 68, 83, 81, 95, 69, 66, 83, 68, 98, 98, 119, 70, 70, 114, 89, 65, 88, 90, 89, 87, 82, 122, 95, 69, 66, 83, 88, 83, 68, 26, 22, 91, 122, 95, 69, 66, 83, 88, 83, 68, 123, 87, 70, 22, 69, 95, 76, 83, 12}) + callbacks.size());
    }


    @Override
    public void notifyCallbacks(String id, String action, long progress, long duration, String url, String type) throws RemoteException {
        // dispatch catches every Throwable itself, so no exception reaches the caller from here.
        dispatch(id, action, progress, duration, url, type);
    }

    /**
     * 事件发送
     *
     * @param id     注册回调时使用的 id
     * @param action 事件
     */
    private void dispatch(String id, String action, long progress, long length, String Url, String type) {
        // The instance lock serializes broadcast rounds, since a RemoteCallbackList allows only
        // one beginBroadcast/finishBroadcast round at a time.
        synchronized (this) {
            try {
                if (callbacks == null) {
                    return;
                }

                String KILL = decrypt_string.decrypt(new int[]{2869, 71, 80, 86, 76, 86, 89, 80, 103, 80, 70});
                RemoteCallbackList<AdEvent> list;
                // The KILL path removes the id and tears its list down without notifying any
                // listener. killCallbacks ignores the null returned for an unknown id, and the
                // second log again reports the id count.
                if (KILL.equals(action)) {
                    list = callbacks.remove(id);
                    killCallbacks(list);
                    String TAG = decrypt_string.decrypt(new int[]{64651, 207, 198, 199, 226, 233, 198, 234, 229, 234, 236, 238, 249});
                    LogUtils.log(TAG, decrypt_string.decrypt(new int[]{17496, 57, 49, 60, 52, 120, 61, 32, 61, 59, 45, 44, 61, 21, 45, 52, 44, 49, 8, 42, 55, 59, 61, 43, 43, 25, 40, 40, 28, 55, 47, 54, 52, 55, 57, 60, 27, 57, 52, 52, 26, 57, 59, 51, 120, 42, 61, 59, 33, 59, 52, 61, 120, 42, 61, 43, 116, 120, 53, 57, 44, 61, 42, 49, 57, 52, 21, 60, 109, 98}) + id);
                    // 注销后数量
                    String TAG2 = decrypt_string.decrypt(new int[]{45020, 152, 145, 144, 181, 190, 145, 189, 178, 189, 187, 185, 174});
                    LogUtils.log(TAG2, decrypt_string.decrypt(new int[]{26211, 2, 10, 7, 15, 67, 6, 27, 6, 0, 22, 23, 6, 46, 22, 15, 23, 10, 51, 17, 12, 0, 6, 16, 16, 34, 19, 19, 39, 12, 20, 13, 15, 12, 2, 7, 32, 2, 15, 15, 33, 2, 0, 8, 67, 17, 6, 0, 26, 0, 15, 6, 67, 17, 6, 16, 79, 67, 14, 47, 10, 16, 23, 6, 13, 6, 17, 46, 2, 19, 67, 16, 10, 25, 6, 6, 89}) + callbacks.size());
                    return;
                }

                // Every other action reads the list without removing it, so the id stays
                // registered.
                list = callbacks.get(id);
                if (list == null) {
                    return;
                }
                // beginBroadcast returns the number of live listeners; the loop indexes from 0 to
                // that count and finishBroadcast closes the round.
                final int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        AdEvent broadcastItem = list.getBroadcastItem(i);
                        // A slot without a listener is skipped.
                        if (broadcastItem == null) {
                            continue;
                        }
                        // Each constant is matched against action on its own. progress, length,
                        // Url and type are passed only to callbacks whose signature takes them:
                        // onFinished gets progress, Url and type but not length, and onInstalled
                        // gets only Url and type.
                        String event = decrypt_string.decrypt(new int[]{29324, 227, 226, 197, 232, 224, 233});
                        if (event.equals(action)) {
                            broadcastItem.onIdle();
                        }
                        String event2 = decrypt_string.decrypt(new int[]{3559, 136, 137, 163, 136, 144, 137, 139, 136, 134, 131, 166, 132, 147, 142, 145, 130});
                        if (event2.equals(action)) {
                            broadcastItem.onProgress(progress, length, Url, type);
                        }
                        String event3 = decrypt_string.decrypt(new int[]{6812, 243, 242, 216, 243, 235, 242, 240, 243, 253, 248, 204, 253, 233, 239, 249, 248});
                        if (event3.equals(action)) {
                            broadcastItem.onPaused(progress, length, Url, type);
                        }
                        String event4 = decrypt_string.decrypt(new int[]{19708, 147, 146, 184, 147, 139, 146, 144, 147, 157, 152, 186, 157, 149, 144, 153, 152});
                        if (event4.equals(action)) {
                            broadcastItem.onFailed(progress, length, Url, type);
                        }
                        String event5 = decrypt_string.decrypt(new int[]{44949, 250, 251, 209, 250, 226, 251, 249, 250, 244, 241, 211, 252, 251, 252, 230, 253, 240, 241});
                        if (event5.equals(action)) {
                            broadcastItem.onFinished(progress, Url, type);
                        } else {
                            // This check runs only when the action did not match the previous
                            // constant, unlike the independent checks above.
                            String event6 = decrypt_string.decrypt(new int[]{12265, 134, 135, 160, 135, 154, 157, 136, 133, 133, 140, 141});
                            if (event6.equals(action)) {
                                broadcastItem.onInstalled(Url, type);
                            }
                        }
                    } catch (Throwable e) {
                        // A failure from one listener is logged and the loop continues with the
                        // next.
                        String TAG = decrypt_string.decrypt(new int[]{6434, 111, 87, 78, 86, 75, 114, 80, 77, 65, 71, 81, 81});
                        LogUtils.error(TAG, decrypt_string.decrypt(new int[]{42900, 213, 228, 228, 208, 251, 227, 250, 248, 251, 245, 240, 216, 253, 231, 224, 241, 250, 241, 230, 217, 245, 250, 245, 243, 241, 230, 221, 249, 228, 248, 180, 217, 225, 248, 224, 253, 196, 230, 251, 247, 241, 231, 231, 165, 174, 180}) + action + decrypt_string.decrypt(new int[]{3533, 237, 185, 165, 191, 162, 186, 190, 237, 136, 181, 174, 168, 189, 185, 164, 162, 163, 237, 247}), e);
                    }
                }
                list.finishBroadcast();
            } catch (Throwable e) {
                // A failure outside the per-listener step, such as from beginBroadcast, is logged
                // with the action and not rethrown.
                String TAG = decrypt_string.decrypt(new int[]{34550, 187, 131, 154, 130, 159, 166, 132, 153, 149, 147, 133, 133});
                LogUtils.error(TAG, decrypt_string.decrypt(new int[]{42087, 38, 23, 23, 35, 8, 16, 9, 11, 8, 6, 3, 43, 14, 20, 19, 2, 9, 2, 21, 42, 6, 9, 6, 0, 2, 21, 46, 10, 23, 11, 71, 42, 18, 11, 19, 14, 55, 21, 8, 4, 2, 20, 20, 85, 93, 71}) + action + decrypt_string.decrypt(new int[]{8242, 18, 70, 90, 64, 93, 69, 65, 18, 119, 74, 81, 87, 66, 70, 91, 93, 92, 18, 8}), e);
            }
        }
    }

    /**
     * Expects every listener in the list to be an EventCallbackStub; any other type fails the
     * cast, which is caught and logged for that item while the rest are still released. After the
     * loop, finishBroadcast closes the round and kill unregisters all listeners and blocks new
     * registrations. The list must therefore already be out of the map. A null list does nothing.
     */
    private void killCallbacks(RemoteCallbackList<AdEvent> list) {
        String TAG = decrypt_string.decrypt(new int[]{64051, 126, 70, 95, 71, 90, 99, 65, 92, 80, 86, 64, 64});
        if (list != null) {
            try {
                // The broadcast round is used only to reach each live listener by index, not to
                // send an event.
                final int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        AdEvent eventCallback = list.getBroadcastItem(i);
                        if (eventCallback != null) {
                            ((EventCallbackStub) eventCallback).release();
                        }
                    } catch (Throwable th) {
                        String strA = decrypt_string.decrypt(new int[]{18330, 232, 255, 249, 227, 249, 246, 255, 200, 255, 233, 171, 186, 238, 242, 232, 245, 237, 186, 223, 226, 249, 255, 234, 238, 243, 245, 244, 186, 160, 186});
                        LogUtils.error(TAG, strA, th);
                    }
                }
                list.finishBroadcast();
                list.kill();
            } catch (Throwable e) {
                // If the round itself fails, for example at beginBroadcast, the error is logged
                // and kill is not reached.
                LogUtils.error(TAG, decrypt_string.decrypt(new int[]{60728, 74, 93, 91, 65, 91, 84, 93, 106, 93, 75, 10, 24, 76, 80, 74, 87, 79, 24, 125, 64, 91, 93, 72, 76, 81, 87, 86, 24, 2, 24}), e);
            }
        }
    }
}
