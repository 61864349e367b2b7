/*
 * Provides one shared background Handler whose thread starts when the class loads and is replaced
 * if it is found dead. getHandler creates the Handler lazily under the class lock, and getTimeout
 * supplies a default timeout.
 */
package com.bytedance.sdk.component.event.impl.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

public class HandlerHolder {
    private static volatile Handler handler = null;
    private static int timeoutMs = 3000;
    /**
     * Priority argument 10 here; the replacement thread in getHandler gets -1.
     */
    private static volatile HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{23625,42,58,35,22,40,45,22,37,38,46}), 10);

    static {
        thread.start();
    }

    public static Handler getHandler() {
        Class cls = HandlerHolder.class;
        // A dead or missing thread gets a fresh thread and a new handler bound to its looper, so a
        // handler on the old looper is not returned again.
        if (thread == null || !thread.isAlive()) {
            synchronized (cls) {
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread(decrypt_string.decrypt(new int[]{25546,169,185,160,149,163,164,163,190,149,162,171,164,174,166,175}), -1);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        } else if (handler == null) {
            synchronized (cls) {
                if (handler == null) {
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static int getTimeout() {
        // A non-positive value is reset, so 0 gives 3000.
        if (timeoutMs <= 0) {
            timeoutMs = 3000;
        }
        return timeoutMs;
    }
}
