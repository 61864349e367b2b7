/*
 * Receives download events through the AdEvent binder stub and replays each one on the main looper
 * to a DownloadEventListener. Every event method checks the callback before posting and again
 * inside the posted Runnable, so events that arrive or are still queued after release are dropped
 * rather than delivered. onProgress is forwarded as onDownloadActive, and onInstalled replaces
 * null arguments with a fixed default string.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.common.decrypt_string;

public class EventCallbackStub extends AdEvent.Stub {

    private Handler handler;

    /**
     * Volatile because release writes it while binder calls and main-thread Runnables read it.
     */
    private volatile DownloadEventListener callback;

    public EventCallbackStub(final DownloadEventListener callback) {

        handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    /**
     * Recreates the main-looper Handler when release has cleared it, so a call that passed the
     * callback check just before release still has a handler to post to.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    @Override
    public void onIdle() throws RemoteException {
        if (callback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Reads the volatile field once into a local, so the null check and the call
                    // use the same reference even if release runs in between.
                    DownloadEventListener c = callback;
                    if (!isCallbackValid(c)) return;
                    c.onIdle();
                }
            });
        }
    }

    @Override
    public void onProgress(final long currentBytes, final long totalBytes, final String fileName, final String appName) throws RemoteException {
        if (callback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadEventListener c = callback;
                    if (!isCallbackValid(c)) return;
                    c.onDownloadActive(currentBytes, totalBytes, fileName, appName);
                }
            });
        }
    }

    @Override
    public void onPaused(final long currentBytes, final long totalBytes, final String fileName, final String appName) throws RemoteException {
        if (callback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadEventListener c = callback;
                    if (!isCallbackValid(c)) return;
                    c.onDownloadPaused(currentBytes, totalBytes, fileName, appName);
                }
            });
        }
    }

    @Override
    public void onFailed(final long currentBytes, final long totalBytes, final String fileName, final String appName) throws RemoteException {
        if (callback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadEventListener c = callback;
                    if (!isCallbackValid(c)) return;
                    c.onDownloadFailed(currentBytes, totalBytes, fileName, appName);
                }
            });
        }
    }

    @Override
    public void onFinished(final long currentBytes, final String fileName, final String appName) throws RemoteException {
        if (callback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadEventListener c = callback;
                    if (!isCallbackValid(c)) return;
                    c.onDownloadFinished(currentBytes, fileName, appName);
                }
            });
        }
    }

    @Override
    public void onInstalled(final String tag, final String label) throws RemoteException {
        if (callback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadEventListener c = callback;
                    if (!isCallbackValid(c)) return;
                    // 参数为空时使用默认值
                    String valid = decrypt_string.decrypt(new int[]{49454});
                    // Each null argument is replaced independently: a null tag with a non-null
                    // label replaces only the tag.
                    c.onInstalled(tag == null ? valid : tag, label == null ? valid : label);
                }
            });
        }
    }

    /**
     * Clearing the callback silences future events and any Runnables already posted; messages
     * already queued on the Handler are not removed, they just find no callback.
     */
    public void release() {
        callback = null;
        handler = null;
    }

    private boolean isCallbackValid(DownloadEventListener c) {
        return c != null;
    }

}
