/*
 * Pairs a launched delegate activity with a one-shot Callback keyed by an event type string, and
 * later delivers either a completion or a string result to it. In single-process mode the callback
 * lives in the callbacks map. A notify call removes it and invokes it on the calling thread, so
 * each registration fires at most once. In multi-process mode, registration and notification both
 * go to the remote service from getService and run as background tasks, with the callback wrapped
 * in AidlCallbackWrapper. In single-process mode a notify that comes before any registration finds
 * nothing and does nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.AidlCallbackWrapper;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.CallbackBroadcaster;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackDispatcher {

    /**
     * Created lazily by getService and then reused for every remote call.
     */
    private static IRemoteAdService serviceStub;
    /**
     * Single-process registry, wrapped in synchronizedMap so puts and removes from different
     * threads keep the HashMap consistent. A second registration for the same type replaces the
     * first, so only the latest callback is notified.
     */
    private static final Map<String, Callback> callbacks = Collections.synchronizedMap(new HashMap<>());

    /**
     * onComplete is called by notifyCallback, onResult by notifyCallbackWithData.
     */
    public interface Callback {
        void onComplete();

        void onResult(String str);
    }

    /**
     * Nothing happens, not even registration, when type is empty or args is null or empty.
     * Registration comes first so the callback is in place before the activity that will notify it
     * starts. A null callback is skipped by registerCallback, but the activity is still launched.
     */
    public static void openWithCallback(String type, String[] args, Callback callback) {
        if (!TextUtils.isEmpty(type) && args != null && args.length > 0) {
            registerCallback(type, callback);
            TTDelegateActivity.launch(type, args);
        }
    }

    public static void notifyCallback(String eventType) {
        if (!TextUtils.isEmpty(eventType)) {
            if (MultiProcessUtils.isMultiProcess()) {
                // The broadcast runs on an executor task, and any Throwable from the service is
                // swallowed so the notifying caller is unaffected.
                TaskExecutor.getExecutor().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{31512, 112, 121, 118, 124, 116, 125, 65, 125, 107}), 5) {
                    @Override
                    public void run() {
                        String TAG = decrypt_string.decrypt(new int[]{30829, 32, 24, 1, 25, 4, 61, 31, 2, 14, 8, 30, 30});
                        try {
                            LogUtils.info(TAG, decrypt_string.decrypt(new int[]{51053, 5, 12, 3, 9, 1, 8, 52, 8, 30, 64, 92, 79969, 6, 8, 20, 80}) + eventType);
                            // Completion is broadcast with a null payload through the same call
                            // that notifyCallbackWithData uses for its data.
                            getService().broadcast(eventType, null);
                        } catch (Throwable e) {
                        }
                    }
                });
                return;
            }
            // Using remove rather than get makes the callback one-shot: a second notify for the
            // same type finds nothing.
            Callback callback = removeCallback(eventType);
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public static void notifyCallbackWithData(String eventType, String data) {
        if (!TextUtils.isEmpty(eventType)) {
            if (MultiProcessUtils.isMultiProcess()) {
                TaskExecutor.getExecutor().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{37858, 138, 131, 140, 134, 142, 135, 172, 141}), 5) {
                    @Override
                    public void run() {
                        String TAG = decrypt_string.decrypt(new int[]{38008, 53, 13, 20, 12, 17, 40, 10, 23, 27, 29, 11, 11});
                        try {
                            LogUtils.info(TAG, decrypt_string.decrypt(new int[]{24272, 184, 177, 190, 180, 188, 181, 158, 191, 253, 225, 106972, 187, 181, 169, 237}) + eventType + decrypt_string.decrypt(new int[]{27704, 103220, 72, 93, 74, 85, 81, 75, 75, 81, 87, 86, 5}) + data);
                            getService().broadcast(eventType, data);
                        } catch (Throwable e) {
                        }
                    }
                });
                return;
            }
            // Same one-shot removal as notifyCallback, but the callback receives data, which may
            // be null.
            Callback callback = removeCallback(eventType);
            if (callback != null) {
                callback.onResult(data);
            }
        }
    }

    private static void registerCallback(final String eventType, final Callback callback) {
        if (!TextUtils.isEmpty(eventType) && callback != null) {
            // In multi-process mode the local map is not used, so removeCallback in this process
            // returns null for types registered this way.
            if (MultiProcessUtils.isMultiProcess()) {
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{39910, 135, 130, 130, 170, 143, 149, 146, 131, 136, 131, 148})) {
                    @Override
                    public void run() {
                        String TAG = decrypt_string.decrypt(new int[]{41390, 227, 219, 194, 218, 199, 254, 220, 193, 205, 203, 221, 221});
                        String STR_REGISTER = decrypt_string.decrypt(new int[]{41363, 244, 246, 231, 223, 250, 224, 231, 246, 253, 246, 225, 222, 242, 253, 242, 244, 246, 225, 187, 186, 189, 225, 246, 244, 250, 224, 231, 246, 225, 195, 246, 225, 254, 250, 224, 224, 250, 252, 253, 223, 250, 224, 231, 246, 253, 246, 225, 189, 189, 189});
                        try {
                            LogUtils.debug(TAG, STR_REGISTER);
                            getService().register(eventType, new AidlCallbackWrapper(callback));
                        } catch (Throwable th) {
                            th.printStackTrace();
                            LogUtils.debug(TAG, th.toString());
                        }
                    }
                }, 5);
            } else {
                callbacks.put(eventType, callback);
            }
        }
    }

    private static Callback removeCallback(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return null;
        }
        // Returns null when no callback was registered for the type or it was already consumed.
        return callbacks.remove(eventType);
    }

    private static IRemoteAdService getService() {
        // Asks RemoteServiceProvider for binder 4 and converts it with
        // CallbackBroadcaster.asInterface. If the result is null, the next call tries again.
        if (serviceStub == null) {
            serviceStub = CallbackBroadcaster.asInterface(RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(4));
        }
        return serviceStub;
    }
}
