/*
 * Forwards accept, reject and cancel results that arrive through the LifecycleCallback binder stub
 * to an AdLaunchHelper.ActionCallback on the main looper. Each method logs the event, then posts a
 * Runnable that calls the matching callback method if the callback is non-null.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.LifecycleCallback;
import com.common.decrypt_string;

public class LifecycleCallbackStub extends LifecycleCallback.Stub {

    /**
     * Created once in the constructor and not cleared anywhere in this class, so post uses it
     * without a null check.
     */
    private Handler handler;

    /**
     * Set only by the constructor; a null callback turns every event into a no-op after logging.
     */
    private AdLaunchHelper.ActionCallback callback;
    public LifecycleCallbackStub(AdLaunchHelper.ActionCallback callback) {
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void onAccept() throws RemoteException {
        LogUtils.d(decrypt_string.decrypt(new int[]{40244, 119, 91, 89, 89, 91, 90, 112, 93, 85, 88, 91, 83, 120, 93, 71, 64, 81, 90, 81, 70, 125, 89, 68, 88}),
                decrypt_string.decrypt(new int[]{34389, 22, 58, 56, 56, 58, 59, 17, 60, 52, 57, 58, 50, 25, 60, 38, 33, 48, 59, 48, 39, 28, 56, 37, 57, 111, 117, 58, 59, 17, 60, 52, 57, 58, 50, 23, 33, 59, 12, 48, 38}));
        // Posting moves the call off the binder thread that delivered onAccept and onto the main
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread when the Runnable executes, not when the
                // event arrives.
                if (callback != null) {
                    callback.onAccept();
                }
            }
        });
    }

    @Override
    public void onReject() throws RemoteException {
        LogUtils.d(decrypt_string.decrypt(new int[]{30901, 246, 218, 216, 216, 218, 219, 241, 220, 212, 217, 218, 210, 249, 220, 198, 193, 208, 219, 208, 199, 252, 216, 197, 217}),
                decrypt_string.decrypt(new int[]{29066, 201, 229, 231, 231, 229, 228, 206, 227, 235, 230, 229, 237, 198, 227, 249, 254, 239, 228, 239, 248, 195, 231, 250, 230, 176, 170, 229, 228, 206, 227, 235, 230, 229, 237, 200, 254, 228, 196, 229}));
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReject();
                }
            }
        });
    }

    @Override
    public void onCancel() throws RemoteException {
        LogUtils.d(decrypt_string.decrypt(new int[]{12929, 194, 238, 236, 236, 238, 239, 197, 232, 224, 237, 238, 230, 205, 232, 242, 245, 228, 239, 228, 243, 200, 236, 241, 237}),
                decrypt_string.decrypt(new int[]{13232, 243, 223, 221, 221, 223, 222, 244, 217, 209, 220, 223, 215, 252, 217, 195, 196, 213, 222, 213, 194, 249, 221, 192, 220, 138, 144, 223, 222, 244, 217, 209, 220, 223, 215, 243, 209, 222, 211, 213, 220}));
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * All three events go through this one Handler, so they reach the callback in the order they
     * were posted.
     */
    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
